/*
 * Page of message users with a total count, built through ENTITY_CREATOR. parase turns each
 * element of the "list" array into a MessageUserBo.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageUserList extends Entity {
    private static final long serialVersionUID = -6923255117452964629L;

    public final static JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonData) throws JSONException {
            return new MessageUserList(jsonData);
        }
    };

    private int total;
    private List<Entity> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Entity> getList() {
        return list;
    }

    public void setList(List<Entity> list) {
        this.list = list;
    }

    public MessageUserList() {
        super();
    }

    private MessageUserList(final JSONObject jo) throws JSONException {
        parase(jo);
    }

    /**
     * The array is read only when total is above 0, so a total of 0 leaves list null even if items
     * are present. total only sets the ArrayList's starting capacity: a total of 3 with five array
     * items still yields five entries. getJSONArray throws JSONException when "list" is missing,
     * and each element has to be a JSON object.
     */
    private void parase(final JSONObject jo) throws JSONException {
        JSONObject jsonObject = null;
        total = JSONUtil.getInt(jo, "total", 0);
        if (total > 0) {
            list = new ArrayList<Entity>(total);
            JSONArray ja = jo.getJSONArray("list");
            if (ja != null) {
                for (int loop = 0, length = ja.length(); loop < length; loop++) {
                    jsonObject = ja.getJSONObject(loop);
                    list.add(new MessageUserBo(jsonObject));
                }
            }
        }
    }
}
