/*
 * Reply (floor) of a forum post, built from server or cached JSON. readJson is the full parser. It
 * takes the id, author, time, floor and content under alternative keys, cleans whitespace in the
 * content, tidies image tags and splits quoted text off at the last separator line. It also reads
 * praise users, a voice attachment and a list of NoteComment objects. readBriefJson reads only the
 * basic fields, and readJson(int, String) computes a page-relative floor number before doing the
 * same splitting. writeJson writes the keys readJson prefers, plus the already split quote and the
 * picture flags, so a reply written with a quote reads back without being split again.
 */
package cn.ralvonex.bo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.ImageTags;
import cn.ralvonex.util.JsonBeans;

/**
 * 帖子回复内容
 */
public final class NoteContent extends Entity implements JsonSerializable {
    private static final long serialVersionUID = 4L;

    private static final String TAG = NoteContent.class.getSimpleName();
    public static int STATE_PLAYED = 1;
    public static int STATE_NOT_PLAYED = 0;
    private static final String TRAILING_WHITESPACE = new String(new char[]{
            ' ', '\n', '\u3000', '\u3000'});
    public static final EntityParser CREATOR = new NoteContentParser();

    private String uuid = null;
    /**
     * Reply id, taken from replyId or, when that is 0 or absent, from id.
     */
    private int _replyId; // id
    private int _authorId; // 作者id
    private String _author; // 作者
    private String _content; // 内容
    private Date _time; // 创建时间
    /**
     * Floor number; readJsonForPage and readJson(int, String) turn a page-relative floorNum into
     * an absolute one.
     */
    private int stepNumber; // 楼层
    private int upCount; // 顶数
    /**
     * Whether _content still holds an image tag after the quote is split off; hasOriginPicture is
     * the same test applied to originContent.
     */
    private boolean hasPicture;
    private boolean hasOriginPicture;
    private String originContent; // 引用的内容
    /**
     * Length of _content in chars; readJson counts it before the quote is split off.
     */
    private int wordCount; // 字数
    /**
     * Users who praised the reply, from the zan array under extend; null when there is no zan key.
     */
    private List<SimpleUser> mUserList;
    private String voiceId;
    private int voiceTime;
    private int playState;
    private CharSequence praiseText;
    /**
     * Holds NoteComment objects; writeJson casts every element to NoteComment.
     */
    private List<Entity> mCommentList;
    private int commentCount;
    private int commentPageIndex; // 评论已加载到的页码
    private int readingPosition; // 阅读到的列表位置
    private String description; // 摘要

    /**
     * 构造方法
     */
    public NoteContent() {
        super();
    }

    /**
     * 内部方法，按页号读取
     *
     * @param pageIndex 页号
     * @param json      json
     * @throws org.json.JSONException
     */
    NoteContent(final int pageIndex, final JSONObject json) throws JSONException {
        super();
        readJsonForPage(pageIndex, json);
    }

    /**
     * 构造函数
     *
     * @param json
     * @throws org.json.JSONException
     */
    public NoteContent(final JSONObject json) throws JSONException {
        super();
        readJson(json);
    }


    public void setContent(String content) {
        this._content = content;
    }

    public void setAuthor(String author) {
        this._author = author;
    }

    public void setReplyId(int replyId) {
        this._replyId = replyId;
    }

    public void setTime(Date time) {
        this._time = time;
    }

    /**
     * 内容字数
     */
    public int getWordCount() {
        return wordCount;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public int getReplyId() {
        return _replyId;
    }

    public int getAuthorId() {
        return _authorId;
    }

    public String getAuthor() {
        return _author;
    }

    public String getContent() {
        return _content;
    }

    public Date getTime() {
        return _time;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public int getUpCount() {
        return upCount;
    }

    /**
     * Drops the text built for display; the parsed fields stay.
     */
    public void recycle() {
        praiseText = null;
    }

    public boolean hasPicture() {
        return hasPicture;
    }

    @Override
    public void readJson(JSONObject json) throws JSONException {
        // optInt gives 0 for a missing or non-numeric replyId, so 0 is the signal to fall back to
        // id.
        _replyId = json.optInt("replyId");
        if (_replyId == 0) {
            // 没有replyId时以id作为key
            _replyId = json.optInt("id");
        }
        _authorId = json.optInt("authorId");
        // author is required, and getString throws JSONException without it; authorId defaults to
        // 0.
        _author = json.getString("author");
        String replyTime = null;
        // replyTime wins over time; an empty or missing value leaves _time null instead of being
        // parsed.
        if (json.has("replyTime")) {
            replyTime = json.getString("replyTime");
        } else if (json.has("time")) {
            replyTime = json.getString("time");
        }
        if (!TextUtils.isEmpty(replyTime)) {
            _time = DateUtil.parse(replyTime); // 创建时间
        } else {
            _time = null;
        }
        if (json.has("upCount")) {
            upCount = json.getInt("upCount");
        } else {
            upCount = 0;
        }
        if (json.has("stepNumber")) {
            // stepNumber wins over floorNum; with neither key the floor is 0.
            stepNumber = json.getInt("stepNumber");
        } else if (json.has("floorNum")) {
            stepNumber = json.getInt("floorNum");
        } else {
            stepNumber = 0;
        }
        if (json.has("contentVersion")) {
        }

        // con wins over content; writeJson uses con.
        if (json.has("con")) {
            _content = json.getString("con");
        } else if (json.has("content")) {
            _content = json.getString("content");
        } else {
            _content = null;
        }

        // 去掉内容结尾多余的空白符
        if (_content != null && _content.endsWith(TRAILING_WHITESPACE)) {
            _content = _content.substring(0, _content.length()
                    - TRAILING_WHITESPACE.length());
        }

        // 去掉段首缩进，合并多余的空行，并去掉首尾的空行
        if (_content != null) {
            _content = _content.replaceAll("\n\u3000\u3000", "\n");
            _content = _content.replaceAll("[\\n]{2,}", "\n\n");
            if (_content.startsWith("\n")) {
                _content = _content.substring("\n".length());
            }
            if (_content.startsWith("\n\n")) {
                _content = _content.substring("\n\n".length());
            }
            if (_content.endsWith("\n\n")) {
                _content = _content.substring(0, _content.length()
                        - "\n\n".length());
            }
        }

        // Reset first, so a reused object never keeps praise users from an earlier read. The list
        // is created only when extend holds a zan key, and it stays empty when zan is not a
        // non-empty array.
        mUserList = null;
        if (json.has("extend")) {
            JSONObject extend = json.optJSONObject("extend");
            if (extend != null && extend.has("zan")) {
                if (mUserList == null) {
                    mUserList = new ArrayList<SimpleUser>();
                } else {
                    mUserList.clear();
                }
                JSONArray jsonArry = extend.optJSONArray("zan");
                if (jsonArry != null && jsonArry.length() > 0) {
                    for (int i = 0; i < jsonArry.length(); i++) {
                        JSONObject obj = jsonArry.getJSONObject(i);
                        SimpleUser aUser = new SimpleUser();
                        // Each praise entry needs userId and name, or getInt or getString throws
                        // and the whole read fails.
                        aUser.setUserId(obj.getInt("userId"));
                        aUser.setName(obj.getString("name"));
                        mUserList.add(aUser);
                    }
                }
            }
            // Voice fields come from extend whether or not zan was present; without extend they
            // are cleared.
            this.voiceId = JsonBeans.optString(extend, "voiceId", null);
            this.voiceTime = JsonBeans.optInt(extend, "voiceTime", 0);
        } else {
            this.voiceId = null;
            this.voiceTime = 0;
        }
        // Every read resets the voice to not played.
        this.playState = STATE_NOT_PLAYED;

        wordCount = (_content == null ? 0 : _content.length());// 内容字数
        // JSON that already carries originContent, as writeJson produces when there is a quote, is
        // taken as already split. Its picture flags are trusted and the content is not searched.
        if (json.has("originContent")) {
            originContent = json.getString("originContent");
            hasPicture = json.getBoolean("hasPicture");
            hasOriginPicture = json.getBoolean("hasOriginPicture");
        } else {
            // First pass: any image tag anywhere in the raw content turns on tag formatting. The
            // flags are recomputed for each part after the split.
            hasPicture = ImageTags.hasImageTag(_content);
            if (_content != null && hasPicture) {
                formatImageTags();
            }
            if (TextUtils.isEmpty(_content)) {
                originContent = null;
            } else {
                // 按最后一个分隔线拆出引用的内容
                String note = "\n----------------------------- \n";
                int indexASC = _content.lastIndexOf(note);
                note = "\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 \n";
                int indexQuote = _content.lastIndexOf(note);
                note = "\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 \n";
                int indexQuoteX1 = _content.lastIndexOf(note);
                // The last of the three separators wins. When none is found, all indexes are -1,
                // index equals indexASC, and the negative branch leaves the content whole. For
                // "quoted" followed by the dashed separator and then "reply", index is 6, so
                // originContent is "quoted" and _content is "reply".
                int index = Math.max(Math.max(indexASC, indexQuote), indexQuoteX1);
                int len = 0;
                if (index == indexASC) {
                    note = "\n----------------------------- \n";
                    len = note.length();
                } else if (index == indexQuote) {
                    note = "\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 \n";
                    len = note.length();
                } else {
                    note = "\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 \n";
                    len = note.length();
                }
                // A separator at index 0 means there is no quoted text, so only the separator is
                // cut away.
                if (index > 0) {
                    originContent = _content.substring(0, index);
                    _content = _content.substring(index + len);
                } else if (index == 0) {
                    originContent = null;
                    _content = _content.substring(len);
                } else {
                    originContent = null;
                }
            }

            // The two parts are tested separately only if the raw content had a tag. A tag that
            // sat in the quote therefore sets hasOriginPicture but not hasPicture.
            if (hasPicture) {
                hasPicture = ImageTags.hasImageTag(_content);
                hasOriginPicture = ImageTags.hasImageTag(originContent);
            } else {
                hasPicture = false;
                hasOriginPicture = false;
            }
        }
        commentCount = JsonBeans.optInt(json, "commentCount", 0);
        // A present commentList replaces the old comments. An empty array leaves a previous list
        // empty, or null if there was none. Without the key, the list becomes null. Each entry
        // must hold the keys that NoteComment requires.
        if (json.has("commentList")) {
            JSONArray jsonArry = json.getJSONArray("commentList");
            if (mCommentList != null) {
                mCommentList.clear();
            }
            if (jsonArry.length() > 0) {
                if (mCommentList == null) {
                    mCommentList = new ArrayList<Entity>();
                }
                for (int i = 0; i < jsonArry.length(); i++) {
                    JSONObject p = jsonArry.getJSONObject(i);
                    NoteComment nc = new NoteComment(p);
                    mCommentList.add(nc);
                }
            }
        } else {
            mCommentList = null;
        }
    }

    /**
     * 读json，传入page号，用page和floorNum计算楼层
     *
     * @param pageIndex 页面号
     * @param json      json
     * @throws org.json.JSONException
     */
    private void readJsonForPage(final int pageIndex, final JSONObject json)
            throws JSONException {
        readJson(json);
        // floorNum counts within a page of 100 floors, so floorNum 5 on page 3 gives 5 + 2 * 100 =
        // 205. Without floorNum, or with a pageIndex of 0 or less, the stepNumber set by readJson
        // stays.
        if (json.has("floorNum") && pageIndex > 0) {
            stepNumber = json.getInt("floorNum") + (pageIndex - 1) * 100;
        }
    }

    /**
     * readJson的简化版本，不解析扩展信息、引用内容和评论
     *
     * @param json
     * @throws org.json.JSONException
     */
    public void readBriefJson(final JSONObject json) throws JSONException {
        // Missing keys get defaults here instead of throwing. With neither replyId nor id,
        // _replyId keeps its old value, and fields this method does not read, such as upCount, the
        // quote and the comments, keep theirs too.
        if (json.has("replyId")) {
            // 以replyId作为key
            _replyId = json.optInt("replyId");
        } else if (json.has("id")) {
            // 以id作为key
            _replyId = json.optInt("id");
        }
        _authorId = json.optInt("authorId");
        _author = JsonBeans.optString(json, "author", "");

        if (json.has("con")) {
            _content = JsonBeans.optString(json, "con", "");
        } else if (json.has("content")) {
            _content = JsonBeans.optString(json, "content", "");
        } else {
            _content = null;
        }
        String replyTime = null;
        if (json.has("replyTime")) {
            replyTime = JsonBeans.optString(json, "replyTime", "");
        } else if (json.has("time")) {
            replyTime = JsonBeans.optString(json, "time", "");
        }
        if (!TextUtils.isEmpty(replyTime)) {
            _time = DateUtil.parse(replyTime); // 创建时间
        } else {
            _time = null;
        }

        if (json.has("stepNumber")) {
            stepNumber = json.optInt("stepNumber"); // 楼层
        } else {
            stepNumber = 0;
        }
        wordCount = (_content == null ? 0 : _content.length()); // 内容字数

        // A hasPicture key is trusted as given; otherwise the content is searched for an image
        // tag. No quote is split off, so wordCount and hasPicture cover the whole content.
        if (json.has("hasPicture")) {
            hasPicture = json.getBoolean("hasPicture");
        } else {
            hasPicture = ImageTags.hasImageTag(_content);
        }
        if (_content != null && hasPicture) {
            formatImageTags();
        }
    }

    @Override
    public void writeJson(JSONObject json) throws JSONException {
        json.put("replyId", _replyId);
        json.put("authorId", _authorId);
        json.put("author", _author);
        json.put("con", _content);
        // con, replyTime and stepNumber are the keys readJson checks first, so a written reply
        // reads back through those branches. wordCount is written, but readJson recomputes it from
        // the content.
        json.put("replyTime", DateUtil.format(_time));
        json.put("stepNumber", stepNumber);
        json.put("wordCount", wordCount);
        json.put("upCount", upCount);

        json.put("hasPicture", hasPicture);
        json.put("hasOriginPicture", hasOriginPicture);
        // Because org.json drops keys that are put with a null value, a reply with no quote is
        // written without originContent and is split again when read back.
        json.put("originContent", originContent);

        // zan list
        JSONObject zanObj = new JSONObject();
        if (mUserList != null) {
            JSONArray jsonArry = new JSONArray();
            for (int i = 0; i < mUserList.size(); i++) {
                SimpleUser su = mUserList.get(i);
                JSONObject obj = new JSONObject();
                obj.put("userId", su.getUserId());
                obj.put("name", su.getName());
                jsonArry.put(i, obj);
            }
            zanObj.put("zan", jsonArry);
        }

        if (voiceId != null) {
            zanObj.put("voiceId", voiceId);
            zanObj.put("voiceTime", voiceTime);
        }
        json.put("extend", zanObj);
        json.put("commentCount", commentCount);

        if (mCommentList != null) {
            JSONArray jsonArry = new JSONArray();
            for (int i = 0; i < mCommentList.size(); i++) {
                // Throws ClassCastException if setCommentList put anything but NoteComment objects
                // in the list.
                NoteComment nc = (NoteComment) mCommentList.get(i);
                JSONObject obj = new JSONObject();
                nc.writeJson(obj);
                jsonArry.put(i, obj);
            }
            json.put("commentList", jsonArry);
        }
    }

    /**
     * 格式化图片Tag
     */
    public void formatImageTags() {
        // Whitespace other than newlines after [imgend] is removed. Before [imgstart], such
        // whitespace and at most one newline are replaced by a single newline. For example, "text
        // [imgstart]x[imgend]  more" becomes "text\n[imgstart]x[imgend]more". A second call
        // changes nothing more.
        if (_content != null && hasPicture) {
            // 去掉[imgend]之后的空白字符
            String formatedContent = _content.replaceAll("((?<=\\[imgend\\])[^\\S\\n]*)", "");
            // 去掉[imgstart]之前的空白字符，并保证[imgstart]另起一行
            formatedContent = formatedContent.replaceAll("(\\n?[^\\S\\n]*\\[imgstart\\])", "\n[imgstart]");
            _content = formatedContent;
        }
    }

    /**
     * 内部方法，按页号读取
     *
     * @param pageIndex 页码
     * @param str       串
     * @throws org.json.JSONException
     */
    public void readJson(final int pageIndex, final String str)
            throws JSONException {
        // Every key here except authorId is required: a missing replyId, author, con, replyTime or
        // floorNum throws JSONException. The floor is floorNum + (pageIndex - 1) * 100, so page 1
        // keeps floorNum as it is.
        JSONObject json = new JSONObject(str);
        _replyId = json.getInt("replyId");
        _authorId = json.has("authorId") ? json.getInt("authorId") : 0;
        _author = json.getString("author");
        _content = json.getString("con");
        if (_content != null && _content.endsWith(TRAILING_WHITESPACE)) {
            _content = _content.substring(0, _content.length()
                    - TRAILING_WHITESPACE.length());
        }
        String replyTime = json.getString("replyTime");
        if (!TextUtils.isEmpty(replyTime)) {
            _time = DateUtil.parse(replyTime); // 创建时间
        } else {
            _time = null;
        }
        stepNumber = json.getInt("floorNum") + (pageIndex - 1) * 100; // 楼层
        if (_content != null) {
            wordCount = _content.length(); // 内容长度
            if (!TextUtils.isEmpty(_content)) {
                // 判断是否有图片
                hasPicture = _content.indexOf("[imgstart]") < 0 ? false : true;
            } else {
                hasPicture = false;
            }
        }
        mUserList = null;
        // Without extend, voiceId, voiceTime and playState keep their earlier values.
        if (json.has("extend")) {
            JSONObject extend = json.optJSONObject("extend");
            if (extend != null && extend.has("zan")) {
                if (mUserList == null) {
                    mUserList = new ArrayList<SimpleUser>();
                } else {
                    mUserList.clear();
                }
                JSONArray jsonArry = extend.optJSONArray("zan");
                if (jsonArry != null && jsonArry.length() > 0) {
                    for (int i = 0; i < jsonArry.length(); i++) {
                        JSONObject obj = jsonArry.getJSONObject(i);
                        SimpleUser aUser = new SimpleUser();
                        aUser.setUserId(obj.getInt("userId"));
                        aUser.setName(obj.getString("name"));
                        mUserList.add(aUser);
                    }
                }
            }
            this.voiceId = JsonBeans.optString(extend, "voiceId", null);
            this.voiceTime = JsonBeans.optInt(extend, "voiceTime", 0);
            this.playState = STATE_NOT_PLAYED;
        }
        if (_content != null && hasPicture) {
            formatImageTags();
        }


        // From here the quote split and the picture flags follow readJson. Here the flags are
        // recomputed for both parts even when originContent came from the JSON.
        if (json.has("originContent")) {
            originContent = json.getString("originContent");
            hasPicture = json.getBoolean("hasPicture");
            hasOriginPicture = json.getBoolean("hasOriginPicture");
        } else {
            hasPicture = ImageTags.hasImageTag(_content);
            if (_content != null && hasPicture) {
                formatImageTags();
            }
            if (TextUtils.isEmpty(_content)) {
                originContent = null;
            } else {
                // 按最后一个分隔线拆出引用的内容
                String note = "\n----------------------------- \n";
                int indexASC = _content.lastIndexOf(note);
                note = "\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 \n";
                int indexQuote = _content.lastIndexOf(note);
                note = "\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 \n";
                int indexQuoteX1 = _content.lastIndexOf(note);
                int index = Math.max(Math.max(indexASC, indexQuote), indexQuoteX1);
                int len = 0;
                if (index == indexASC) {
                    note = "\n----------------------------- \n";
                    len = note.length();
                } else if (index == indexQuote) {
                    note = "\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 \n";
                    len = note.length();
                } else {
                    note = "\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 \n";
                    len = note.length();
                }
                if (index > 0) {
                    originContent = _content.substring(0, index);
                    _content = _content.substring(index + len);
                } else if (index == 0) {
                    originContent = null;
                    _content = _content.substring(len);
                } else {
                    originContent = null;
                }
            }
        }
        // 判断是否有有效的图片
        if (hasPicture) {
            hasPicture = ImageTags.hasImageTag(_content);
            hasOriginPicture = ImageTags.hasImageTag(originContent);
        } else {
            hasPicture = false;
            hasOriginPicture = false;
        }
        commentCount = JsonBeans.optInt(json, "commentCount", 0);
        if (json.has("commentList")) {
            JSONArray jsonArry = json.getJSONArray("commentList");
            if (mCommentList != null) {
                mCommentList.clear();
            }
            if (jsonArry.length() > 0) {
                if (mCommentList == null) {
                    mCommentList = new ArrayList<Entity>();
                }
                for (int i = 0; i < jsonArry.length(); i++) {
                    JSONObject p = jsonArry.getJSONObject(i);
                    NoteComment nc = new NoteComment(p);
                    mCommentList.add(nc);
                }
            }
        } else {
            mCommentList = null;
        }

    }

    public void setOriginContent(String originContent) {
        this.originContent = originContent;
    }

    public String getOriginContent() {
        return originContent;
    }

    public boolean hasOriginPicture() {
        return hasOriginPicture;
    }

    public List<Entity> getCommentList() {
        return mCommentList;
    }

    /**
     * The list must hold NoteComment objects for writeJson to succeed.
     */
    public void setCommentList(List<Entity> commentList) {
        mCommentList = commentList;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentPageIndex(int commentPageIndex) {
        this.commentPageIndex = commentPageIndex;
    }

    public void setReadingPosition(int readingPosition) {
        this.readingPosition = readingPosition;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
