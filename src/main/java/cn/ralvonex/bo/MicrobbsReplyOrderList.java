/*
 * Holds the replies belonging to one post, plus two int ids, nextArticleId and nextResponseId,
 * read with 0 defaults. parse converts each entry of the "rows" array through
 * MicrobbsReplyContent.ENTITY_CREATOR, so the rules for parsing a row live in that class.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从属于某贴且独立展示的回复集合.
 *
 */
public final class MicrobbsReplyOrderList extends Entity {

    private static final long serialVersionUID = 1L;
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonData) throws JSONException {
            return new MicrobbsReplyOrderList(jsonData);
        }
    };
    private int nextArticleId;
    private int nextResponseId;
    private List<Entity> list;

    public MicrobbsReplyOrderList() {
        super();
    }

    private MicrobbsReplyOrderList(JSONObject jsonData) throws JSONException {
        this.parse(jsonData);
    }

    public int getNextResponseId() {
        return nextResponseId;
    }

    public void setNextResponseId(int nextResponseId) {
        this.nextResponseId = nextResponseId;
    }

    public int getNextArticleId() {
        return nextArticleId;
    }

    public void setNextArticleId(int nextArticleId) {
        this.nextArticleId = nextArticleId;
    }

    public List<Entity> getList() {
        return list;
    }

    public void setList(List<Entity> list) {
        this.list = list;
    }

    /**
     * list is null when "rows" is absent or JSON null, but an empty array gives an empty list, so
     * callers have to check for both cases. Each created entity is cast to MicrobbsReplyContent,
     * so the factory has to return that type or the cast throws ClassCastException. A row that
     * isn't a JSON object makes getJSONObject throw.
     */
    private void parse(JSONObject jo) throws JSONException {
        nextArticleId = JSONUtil.getInt(jo, "nextArticleId", 0);
        nextResponseId = JSONUtil.getInt(jo, "nextResponseId", 0);
        if (jo.has("rows") && !jo.isNull("rows")) {
            list = new ArrayList<Entity>();
            JSONObject rowJson = null;
            JSONArray jsArray = jo.getJSONArray("rows");
            MicrobbsReplyContent mrc = null;
            for (int i = 0; i < jsArray.length(); i++) {
                rowJson = jsArray.getJSONObject(i);
                mrc = (MicrobbsReplyContent) MicrobbsReplyContent.ENTITY_CREATOR.createFromJSONObject(rowJson);
                list.add(mrc);
            }
        } else {
            list = null;
        }
    }

}
