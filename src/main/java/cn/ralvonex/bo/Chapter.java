/*
 * Chapter of a book with an id and a name. readJson accepts either chapterId/chapterName or the
 * shorter id/name keys, and writeJson always uses the long form.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 章节
 */
public final class Chapter extends Entity implements JsonSerializable {

    public static final EntityParser CREATOR = new ChapterParser();

    private int _chapterid;	

    private String _chaptername;

    /**
     * 构造函数
     */
    public Chapter() {
    }

    /**
     * 构造函数（Json对象）
     * 
     * @param itemObj
     */
    public Chapter(final JSONObject itemObj) throws JSONException {
        readJson(itemObj);
    }

    public int getChapterId() {
        return _chapterid;
    }

    public String getChapterName() {
        return _chaptername;
    }	
	
	@Override
    public void readJson(final JSONObject itemObj) throws JSONException {
		// The long key wins. If neither key is present, getInt or getString throws JSONException.
		// Example: {"id": 4, "name": "x"} gives chapter 4 named x.
		if(itemObj.has("chapterId")) {
            _chapterid = itemObj.getInt("chapterId");	
        } else {
            _chapterid = itemObj.getInt("id");
        }
		if(itemObj.has("chapterName")) {
            _chaptername = itemObj.getString("chapterName");
        } else {
            _chaptername = itemObj.getString("name");
        }
	}

	@Override
    public void writeJson(final JSONObject itemObj) throws JSONException {
		// The long keys are always written, so readJson takes its first branch on read-back.
		itemObj.put("chapterId", _chapterid);	
        itemObj.put("chapterName", _chaptername);
	}
}
