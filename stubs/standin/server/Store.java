/*
 * Stand-in for the app's own server (stubs/, not part of the app): the data it keeps in memory.
 * Users, sessions, boards, notes with their floors and comments, bookmarks, feedback, columns,
 * CMS sections, uploads and the settings (version, splash plan) that the seed sets. The JSON views
 * below write each record under the keys the app's parsers read.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps every record in maps and lists, with counters for the next id; seed raises the user and
 * note counters past any id it loads. Sessions map a random hex token to a user id: login returns
 * the cookie text user=<token>, and session and logout scan any cookie string for such tokens.
 * Notes own their floors, and floors own their comments and likes, so the JSON views work out
 * counts and page numbers on each call from those lists, with pageCount giving at least one page.
 * Each view returns an insertion-ordered map that writes the same value under several alternative
 * keys. When a seed field is missing or null, the small obj, arr, text and integer readers supply
 * a default instead.
 */
final class Store {

    static final class User {
        int id;
        String name, password, mobile, email = "", key, sex = "", birthday = "", province = "", city = "", describe = "";
        long regTime, loginTime;
        int loginCount;
        boolean active = true;
    }

    static final class Board {
        String id, name, type = "public", describe = "", pic = "";
        final List<String> subs = new ArrayList<String>();
        final List<Integer> managers = new ArrayList<Integer>();
        long createTime;
    }

    static final class Comment {
        int id, authorId;
        String author, content;
        long time;
    }

    static final class Floor {
        int replyId, authorId;
        String author, content, voiceId;
        int voiceTime;
        long time;
        final List<Comment> comments = new ArrayList<Comment>();
        final Set<Integer> likes = new LinkedHashSet<Integer>();
    }

    static final class Note {
        int id, authorId, clicks, grade, kind;
        String categoryId, title, sub = "";
        long createTime;
        final List<Floor> floors = new ArrayList<Floor>();

        Floor main() {
            return floors.get(0);
        }

        long replyTime() {
            return floors.get(floors.size() - 1).time;
        }

        int replies() {
            return floors.size() - 1;
        }
    }

    /** A bookmark (kind "mark", q/mark/*) or a collected note (kind "collect", userStand/*CollectBbs). */
    static final class Mark {
        int id, userId, noteId, resId, floorId, seenReplies;
        String kind, categoryId, title;
        long time;
    }

    static final class Column {
        String sectionId, title, summary = "", honor = "", headerPic = "", categoryId;
        int authorId;
    }

    static final class Section {
        String id, title = "", order = "new";
        final List<String> categoryIds = new ArrayList<String>();
        List<String> businessIds; // a care section: the businesses whose news it lists (null: notes)
    }

    /** An app the recommend list offers (cms/getApp, app/updateNum). */
    static final class App {
        String name, version, author, pic, summary, tag, url, os;
        long updateTime;
    }

    static final class Upload {
        String contentType;
        byte[] data;
    }

    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, Integer> sessions = new HashMap<String, Integer>();
    final Map<String, Board> boards = new LinkedHashMap<String, Board>();
    final Map<Integer, Note> notes = new LinkedHashMap<Integer, Note>();
    final List<Mark> marks = new ArrayList<Mark>();
    final Map<String, Column> columns = new LinkedHashMap<String, Column>();
    final Map<String, Section> sections = new LinkedHashMap<String, Section>();
    final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    final List<String> logs = new ArrayList<String>();
    final Map<String, String> mobileCodes = new HashMap<String, String>();
    final Map<String, String> imageCodes = new HashMap<String, String>();
    final Map<String, Upload> files = new HashMap<String, Upload>();
    final List<App> apps = new ArrayList<App>();
    JsonObject version;
    JsonObject splash;
    int floorsPerPage = 100;
    int longArticleMin = 500;
    int nextUserId = 1000, nextNoteId = 1, nextReplyId = 1, nextCommentId = 1, nextMarkId = 1, nextFile = 1;
    private final SecureRandom random = new SecureRandom();

    // ---------------------------------------------------------------- time

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /** The wall clock, read through Date so that a test host that fakes System's clock leaves it alone. */
    static long now() {
        return new java.util.Date().getTime();
    }

    String time(long millis) {
        return format.format(new java.util.Date(millis));
    }

    long parseTime(String text, long fallback) {
        if (text == null || text.length() == 0) {
            return fallback;
        }
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }

    String token(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String hexToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    // ---------------------------------------------------------------- lookups

    User userByName(String name) {
        for (User u : users.values()) {
            if (u.name.equalsIgnoreCase(name)) {
                return u;
            }
        }
        return null;
    }

    String userName(int id) {
        User u = users.get(id);
        return u == null ? "visitor" : u.name;
    }

    String boardName(String id) {
        Board b = boards.get(id);
        return b == null ? "" : b.name;
    }

    /** Opens a session for the user and returns its cookie, "user=<token>". */
    String login(User u) {
        String tokenValue = hexToken();
        sessions.put(tokenValue, u.id);
        u.loginTime = Store.now();
        u.loginCount++;
        return "user=" + tokenValue;
    }

    private static final Pattern SESSION = Pattern.compile("user=([0-9a-f]+)");

    /** The user whose session the cookie text names, or null. */
    User session(String cookie) {
        if (cookie == null) {
            return null;
        }
        Matcher m = SESSION.matcher(cookie);
        while (m.find()) {
            Integer id = sessions.get(m.group(1));
            if (id != null) {
                return users.get(id);
            }
        }
        return null;
    }

    void logout(String cookie) {
        if (cookie == null) {
            return;
        }
        Matcher m = SESSION.matcher(cookie);
        while (m.find()) {
            sessions.remove(m.group(1));
        }
    }

    boolean online(int userId) {
        return sessions.containsValue(userId);
    }

    // ---------------------------------------------------------------- writing

    Note addNote(String categoryId, User author, String title, String content, String sub, int kind, long when) {
        Note n = new Note();
        n.id = nextNoteId++;
        n.categoryId = categoryId;
        n.authorId = author == null ? 0 : author.id;
        n.title = title;
        n.sub = sub == null ? "" : sub;
        n.kind = kind;
        n.createTime = when;
        notes.put(n.id, n);
        addFloor(n, n.authorId, author == null ? "visitor" : author.name, content, when);
        return n;
    }

    Floor addFloor(Note n, int authorId, String author, String content, long when) {
        Floor f = new Floor();
        f.replyId = nextReplyId++;
        f.authorId = authorId;
        f.author = author;
        // A picture comes as [imgstart]<its url>[imgend]; floors hold it as small;middle;big, all three that url.
        f.content = content == null ? "" : content.replaceAll("\\[imgstart\\]([^;]*?)\\[imgend\\]", "[imgstart]$1;$1;$1[imgend]");
        f.time = when;
        n.floors.add(f);
        return f;
    }

    Comment addComment(Floor f, int authorId, String author, String content, long when) {
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.authorId = authorId;
        c.author = author;
        c.content = content;
        c.time = when;
        f.comments.add(c);
        return c;
    }

    /** The floor with this reply id, or null. */
    Floor floor(Note n, int replyId) {
        for (Floor f : n.floors) {
            if (f.replyId == replyId) {
                return f;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- text helpers

    private static final Pattern IMAGE = Pattern.compile("\\[imgstart\\](.*?)\\[imgend\\]");
    private static final Pattern TAGS = Pattern.compile("\\[(img|iframe)start\\].*?\\[(img|iframe)end\\]|<[^>]+>");

    /** The user's mark of this kind on the note; a new one, titled as the note, when there is none yet. */
    Mark markOf(int userId, String kind, Note n) {
        for (Mark k : marks) {
            if (k.userId == userId && k.kind.equals(kind) && k.noteId == n.id && n.categoryId.equals(k.categoryId)) {
                return k;
            }
        }
        Mark k = new Mark();
        k.id = nextMarkId++;
        k.kind = kind;
        k.userId = userId;
        k.noteId = n.id;
        k.categoryId = n.categoryId;
        k.title = n.title;
        marks.add(k);
        return k;
    }

    /** Newest first; of two as old, the higher id first. */
    static final Comparator<Note> NEWEST_FIRST = (a, b) -> a.createTime == b.createTime ? b.id - a.id : (a.createTime < b.createTime ? 1 : -1);

    /** The long articles (and the book shelf): notes whose author's own floors hold at least longArticleMin letters. */
    List<Note> longNotes() {
        List<Note> out = new ArrayList<Note>();
        for (Note n : notes.values()) {
            int length = 0;
            for (Floor f : n.floors) {
                if (f.authorId == n.authorId) {
                    length += plain(f.content).length();
                }
            }
            if (length >= longArticleMin) {
                out.add(n);
            }
        }
        return out;
    }

    static List<String> pictures(String content) {
        List<String> list = new ArrayList<String>();
        if (content != null) {
            Matcher m = IMAGE.matcher(content);
            while (m.find()) {
                String url = m.group(1);
                int semi = url.indexOf(';');
                list.add(semi >= 0 ? url.substring(0, semi) : url);
            }
        }
        return list;
    }

    static String plain(String content) {
        return content == null ? "" : TAGS.matcher(content).replaceAll("").trim();
    }

    static String summary(String content, int max) {
        String text = plain(content);
        return text.length() > max ? text.substring(0, max) : text;
    }

    // ---------------------------------------------------------------- JSON views

    /** A note as the list parsers read it (ForumNote, LongForumNote, ArticleBo, UserArticleBo, CMS). */
    Map<String, Object> noteJson(Note n) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        Floor main = n.main();
        String created = time(n.createTime);
        String replied = time(n.replyTime());
        List<String> pics = pictures(main.content);
        m.put("id", n.id);
        m.put("noteId", n.id);
        m.put("categoryId", n.categoryId);
        m.put("categoryName", boardName(n.categoryId));
        m.put("itemName", boardName(n.categoryId));
        m.put("title", n.title);
        m.put("author", userName(n.authorId));
        m.put("authorId", n.authorId);
        m.put("composetime", created);
        m.put("createTime", created);
        m.put("composeTime", created);
        m.put("publishTime", created);
        m.put("replyTime", replied);
        m.put("lastUpdateTime", replied);
        m.put("replyCount", n.replies());
        m.put("clickCount", n.clicks);
        m.put("click", n.clicks);
        m.put("upCount", main.likes.size());
        m.put("summary", summary(main.content, 100));
        m.put("articleSummary", summary(main.content, 100));
        m.put("grade", String.valueOf(n.grade));
        m.put("media", 0);
        m.put("pageCount", pageCount(n));
        m.put("sub", n.sub);
        m.put("url", "page/note/" + n.categoryId + "/" + n.id);
        m.put("articleLink", "page/note/" + n.categoryId + "/" + n.id);
        m.put("picIndex", "");
        if (!pics.isEmpty()) {
            m.put("pic", pics.get(0));
            m.put("img", pics.get(0));
            m.put("picIndex", pics.get(0));
            List<Object> list = new ArrayList<Object>();
            for (String p : pics) {
                Map<String, Object> pic = new LinkedHashMap<String, Object>();
                pic.put("picUrl", p);
                list.add(pic);
            }
            m.put("picList", list);
        }
        m.put("userName", userName(n.authorId));
        m.put("sourceName", boardName(n.categoryId));
        // the snake-case form of the user and board pages
        m.put("art_id", n.id);
        m.put("item", n.categoryId);
        m.put("item_name", boardName(n.categoryId));
        m.put("user_name", userName(n.authorId));
        m.put("author_id", n.authorId);
        m.put("author_name", userName(n.authorId));
        m.put("compose_time", created);
        m.put("reply_time", replied);
        m.put("click_counter", n.clicks);
        m.put("reply_counter", n.replies());
        m.put("comment_count", commentCount(n));
        m.put("link", "page/note/" + n.categoryId + "/" + n.id);
        return m;
    }

    int commentCount(Note n) {
        int count = 0;
        for (Floor f : n.floors) {
            count += f.comments.size();
        }
        return count;
    }

    int pageCount(Note n) {
        return Math.max(1, (n.floors.size() + floorsPerPage - 1) / floorsPerPage);
    }

    Map<String, Object> commentJson(Comment c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", c.id);
        m.put("author_id", c.authorId);
        m.put("author_name", c.author);
        m.put("content", c.content);
        m.put("comment_time", time(c.time));
        return m;
    }

    /** A floor as NoteContent and ReplyBo read it; index is its place in the note (0 = the note itself). */
    Map<String, Object> floorJson(Note n, int index) {
        Floor f = n.floors.get(index);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        String when = time(f.time);
        m.put("id", f.replyId);
        m.put("replyId", f.replyId);
        m.put("authorId", f.authorId);
        m.put("author", f.author);
        m.put("content", f.content);
        m.put("con", f.content);
        m.put("time", when);
        m.put("replyTime", when);
        m.put("floorNum", index - ((index / floorsPerPage) * floorsPerPage));
        m.put("stepNumber", index);
        m.put("upCount", f.likes.size());
        m.put("hasPicture", !pictures(f.content).isEmpty());
        m.put("commentCount", f.comments.size());
        List<Object> comments = new ArrayList<Object>();
        for (Comment c : f.comments) {
            comments.add(commentJson(c));
        }
        m.put("commentList", comments);
        Map<String, Object> extend = new LinkedHashMap<String, Object>();
        List<Object> zan = new ArrayList<Object>();
        for (Integer id : f.likes) {
            Map<String, Object> z = new LinkedHashMap<String, Object>();
            z.put("userId", id);
            z.put("name", userName(id));
            zan.add(z);
        }
        extend.put("zan", zan);
        if (f.voiceId != null) {
            extend.put("voiceId", f.voiceId);
            extend.put("voiceTime", f.voiceTime);
        }
        m.put("extend", extend);
        m.put("author_id", f.authorId);
        m.put("author_name", f.author);
        m.put("compose_time", when);
        m.put("reply_time", when);
        m.put("comment_count", f.comments.size());
        m.put("valid_comment_count", f.comments.size());
        m.put("permission", 0);
        return m;
    }

    /** The head of a note's content page (NoteContentList). */
    Map<String, Object> noteHeadJson(Note n, int pageIndex, int size) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        int authorFloors = 0, authorPictures = 0;
        long authorTime = n.createTime;
        for (Floor f : n.floors) {
            if (f.authorId == n.authorId) {
                authorFloors++;
                authorPictures += pictures(f.content).size();
                authorTime = f.time;
            }
        }
        m.put("id", n.id);
        m.put("noteId", n.id);
        m.put("categoryId", n.categoryId);
        m.put("categoryName", boardName(n.categoryId));
        m.put("title", n.title);
        m.put("author", userName(n.authorId));
        m.put("authorId", n.authorId);
        m.put("composeTime", time(n.createTime));
        m.put("replyTime", time(n.replyTime()));
        m.put("pageCount", pageCount(n));
        m.put("pageIndex", pageIndex);
        m.put("clickCount", n.clicks);
        m.put("replyCount", n.replies());
        m.put("upCount", n.main().likes.size());
        m.put("authorReplyTime", time(authorTime));
        m.put("authorReplyCount", authorFloors - 1);
        m.put("authorImageCount", authorPictures);
        m.put("allowReply", true);
        m.put("url", "page/note/" + n.categoryId + "/" + n.id);
        m.put("mobileUrl", "page/note/" + n.categoryId + "/" + n.id);
        m.put("media", 0);
        m.put("grade", String.valueOf(n.grade));
        m.put("itemType", n.kind == 1 ? "secret" : "");
        m.put("size", size);
        return m;
    }

    /** A board as ForumModule and ModuleInfo read it. */
    Map<String, Object> boardJson(Board b) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        int articles = 0, replies = 0;
        Set<Integer> members = new LinkedHashSet<Integer>();
        for (Note n : notes.values()) {
            if (n.categoryId.equals(b.id)) {
                articles++;
                replies += n.replies();
                for (Floor f : n.floors) {
                    members.add(f.authorId);
                }
            }
        }
        m.put("id", b.id);
        m.put("categoryId", b.id);
        m.put("itemId", b.id);
        m.put("name", b.name);
        m.put("categoryName", b.name);
        m.put("itemName", b.name);
        m.put("type", b.type);
        m.put("describe", b.describe);
        m.put("pic", b.pic);
        m.put("icon", b.pic);
        m.put("permission", 0);
        m.put("article_count", articles);
        m.put("reply_count", replies);
        m.put("member_counter", members.size());
        m.put("create_time", time(b.createTime));
        m.put("first_letter", b.name.length() > 0 ? b.name.substring(0, 1).toUpperCase(Locale.US) : "");
        return m;
    }

    /** A user as User (the login reply) reads it. */
    Map<String, Object> loginJson(User u, String cookie) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("userName", u.name);
        m.put("userId", u.id);
        m.put("key", u.key);
        m.put("cookie", cookie);
        m.put("mobile", u.mobile == null ? "" : u.mobile);
        m.put("userType", 0);
        m.put("totleMessageCount", 0);
        m.put("systemMessageCount", 0);
        m.put("userMessageCount", 0);
        return m;
    }

    /** A user's public profile (UserInfoBo, RalvonexUserBo, BBSUserInfo). */
    Map<String, Object> profileJson(User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        int articles = 0, replies = 0;
        for (Note n : notes.values()) {
            for (int i = 0; i < n.floors.size(); i++) {
                if (n.floors.get(i).authorId == u.id) {
                    if (i == 0) {
                        articles++;
                    } else {
                        replies++;
                    }
                }
            }
        }
        m.put("id", u.id);
        m.put("userId", u.id);
        m.put("userName", u.name);
        m.put("name", u.name);
        m.put("sex", u.sex);
        m.put("birthday", u.birthday);
        m.put("province", u.province);
        m.put("city", u.city);
        m.put("intr", u.describe);
        m.put("aboutMe", u.describe);
        m.put("userInfo", u.describe);
        m.put("regDate", time(u.regTime));
        m.put("loginTime", u.loginTime == 0 ? "" : time(u.loginTime));
        m.put("loginCount", u.loginCount);
        m.put("score", articles * 5 + replies);
        m.put("level", 1 + (articles * 5 + replies) / 50);
        m.put("duty", "");
        m.put("composeCount", articles);
        m.put("replyCount", replies);
        return m;
    }

    Map<String, Object> markJson(Mark k) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        Note n = notes.get(k.noteId);
        m.put("id", k.id);
        m.put("markId", k.id);
        m.put("categoryId", k.categoryId);
        m.put("categoryName", boardName(k.categoryId));
        m.put("noteId", k.noteId);
        m.put("title", k.title);
        m.put("userId", k.userId);
        m.put("author", n == null ? "" : userName(n.authorId));
        m.put("userName", n == null ? "" : userName(n.authorId));
        m.put("content", n == null ? "" : summary(n.main().content, 100));
        m.put("pictureCount", n == null ? 0 : pictures(n.main().content).size());
        m.put("authorId", n == null ? 0 : n.authorId);
        m.put("markResId", k.resId);
        m.put("replyId", k.resId);
        m.put("markFloorId", k.floorId);
        m.put("stepIndex", k.floorId);
        m.put("pageIndex", k.floorId / floorsPerPage + 1);
        m.put("markTime", time(k.time));
        m.put("collectTime", time(k.time));
        m.put("time", time(k.time));
        int replies = n == null ? 0 : n.replies();
        m.put("replyCount", replies);
        m.put("updateCount", Math.max(0, replies - k.seenReplies));
        m.put("updated", replies > k.seenReplies ? 1 : 0);
        m.put("replyTime", n == null ? time(k.time) : time(n.replyTime()));
        return m;
    }

    // ---------------------------------------------------------------- seed

    void seed(JsonObject root) {
        long now = Store.now();
        JsonObject settings = obj(root, "settings");
        if (settings != null) {
            if (settings.has("version")) {
                version = settings.getAsJsonObject("version");
            }
            if (settings.has("splash")) {
                splash = settings.getAsJsonObject("splash");
            }
            floorsPerPage = integer(settings, "floorsPerPage", floorsPerPage);
            longArticleMin = integer(settings, "longArticleMin", longArticleMin);
        }
        for (JsonElement e : arr(root, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = integer(o, "id", nextUserId);
            u.name = text(o, "userName", "user" + u.id);
            u.password = text(o, "password", "");
            u.mobile = text(o, "mobile", "");
            u.email = text(o, "email", "");
            u.sex = text(o, "sex", "");
            u.city = text(o, "city", "");
            u.province = text(o, "province", "");
            u.describe = text(o, "describe", "");
            u.key = hexToken();
            u.regTime = parseTime(text(o, "regTime", null), now);
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (JsonElement e : arr(root, "boards")) {
            JsonObject o = e.getAsJsonObject();
            Board b = new Board();
            b.id = text(o, "id", "");
            b.name = text(o, "name", b.id);
            b.type = text(o, "type", "public");
            b.describe = text(o, "describe", "");
            b.pic = text(o, "pic", "");
            b.createTime = now;
            for (JsonElement s : arr(o, "subs")) {
                b.subs.add(s.getAsString());
            }
            for (JsonElement s : arr(o, "managers")) {
                b.managers.add(s.getAsInt());
            }
            boards.put(b.id, b);
        }
        for (JsonElement e : arr(root, "notes")) {
            JsonObject o = e.getAsJsonObject();
            Note n = new Note();
            n.id = integer(o, "id", nextNoteId);
            n.categoryId = text(o, "categoryId", "");
            n.title = text(o, "title", "");
            n.sub = text(o, "sub", "");
            n.authorId = integer(o, "authorId", 0);
            n.clicks = integer(o, "clicks", 0);
            n.grade = integer(o, "grade", 0);
            n.kind = integer(o, "kind", 0);
            n.createTime = parseTime(text(o, "time", null), now);
            long last = n.createTime;
            for (JsonElement fe : arr(o, "floors")) {
                JsonObject fo = fe.getAsJsonObject();
                int authorId = integer(fo, "authorId", n.floors.isEmpty() ? n.authorId : 0);
                last = parseTime(text(fo, "time", null), last);
                Floor f = addFloor(n, authorId, userName(authorId), text(fo, "content", ""), last);
                for (JsonElement le : arr(fo, "likes")) {
                    f.likes.add(le.getAsInt());
                }
                for (JsonElement ce : arr(fo, "comments")) {
                    JsonObject co = ce.getAsJsonObject();
                    int cid = integer(co, "authorId", 0);
                    addComment(f, cid, userName(cid), text(co, "content", ""), parseTime(text(co, "time", null), last));
                }
            }
            if (n.floors.isEmpty()) {
                addFloor(n, n.authorId, userName(n.authorId), "", n.createTime);
            }
            notes.put(n.id, n);
            nextNoteId = Math.max(nextNoteId, n.id + 1);
        }
        for (JsonElement e : arr(root, "columns")) {
            JsonObject o = e.getAsJsonObject();
            Column c = new Column();
            c.sectionId = text(o, "sectionId", "");
            c.title = text(o, "title", "");
            c.summary = text(o, "summary", "");
            c.honor = text(o, "honor", "");
            c.headerPic = text(o, "headerPic", "");
            c.authorId = integer(o, "authorId", 0);
            c.categoryId = text(o, "categoryId", null);
            columns.put(c.sectionId, c);
        }
        for (JsonElement e : arr(root, "apps")) {
            JsonObject o = e.getAsJsonObject();
            App a = new App();
            a.name = text(o, "appName", "");
            a.version = text(o, "appVersion", "");
            a.author = text(o, "author", "");
            a.pic = text(o, "pic", "");
            a.summary = text(o, "summary", "");
            a.tag = text(o, "tag", "");
            a.url = text(o, "url", "");
            a.os = text(o, "os", "android");
            a.updateTime = parseTime(text(o, "updateTime", null), now);
            apps.add(a);
        }
        for (JsonElement e : arr(root, "sections")) {
            JsonObject o = e.getAsJsonObject();
            Section s = new Section();
            s.id = text(o, "id", "");
            s.title = text(o, "title", "");
            s.order = text(o, "order", "new");
            for (JsonElement c : arr(o, "categoryIds")) {
                s.categoryIds.add(c.getAsString());
            }
            if (o.has("businesses")) {
                s.businessIds = new ArrayList<String>();
                for (JsonElement b : arr(o, "businesses")) {
                    s.businessIds.add(b.getAsString());
                }
            }
            sections.put(s.id, s);
        }
    }

    static JsonObject obj(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : null;
    }

    static JsonArray arr(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    static String text(JsonObject o, String name, String fallback) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : fallback;
    }

    static int integer(JsonObject o, String name, int fallback) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : fallback;
    }
}
