package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of a note's content (forumStand/contentNew) into a NoteContentList whose
 * replies get their floors on that page.
 */
public class CancelListener implements EntityParser {
    private final int pageNo;

    public CancelListener(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public Entity parse(JSONObject json) throws JSONException {
        return new NoteContentList.NoteContentListCreator(pageNo).createFromJSONObject(json);
    }
}
