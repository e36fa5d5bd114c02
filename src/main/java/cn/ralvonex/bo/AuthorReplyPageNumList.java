/*
 * Parses the page numbers that carry the author's replies from a JSON "list" array and guarantees
 * that the result is never empty and starts with page 1.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼主回复的页码列表实体
 */
public final class AuthorReplyPageNumList extends Entity {
    private static final long serialVersionUID = 1L;
    public static final EntityParser CREATOR = new AuthorReplyPageNumListParser();

    private List<Integer> pageNumList;

    public AuthorReplyPageNumList() {
    }

    AuthorReplyPageNumList(final JSONObject jsonObject) throws JSONException {
        parsePageNumList(jsonObject);
    }

    private void parsePageNumList(final JSONObject jsonObject) throws JSONException {
        // Cleared first so a reused object never keeps pages from an earlier parse.
        pageNumList = null;
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        // A missing, JSON-null or empty array falls to the else branch and yields [1].
        if (jsonArray != null && jsonArray.length() > 0) {
            pageNumList = new ArrayList<Integer>(20);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getInt throws JSONException for an item that is not a number, which aborts the
                // whole parse.
                Integer pageNum = jsonArray.getInt(i);
                pageNumList.add(pageNum);
            }
            // 保证第一项为第一页
            if (pageNumList.get(0) != 1) {
                pageNumList.add(0, 1);
            }
        } else {
            pageNumList = new ArrayList<Integer>();
            pageNumList.add(1);
        }
    }

    public List<Integer> getPageNumList() {
        return pageNumList;
    }

}
