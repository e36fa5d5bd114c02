/*
 * Turns a flat JSON object that maps category ids to push codes into a list of PushSwitchBo
 * entries, one per key. ENTITY_CREATOR calls the protected constructor, which runs parse. getList
 * returns the same list instance each time.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人消息推送设置类型实体类
 */
public class PushSwitchBos extends Entity {

    private static final long serialVersionUID = 1L;

    private static final String TAG = PushSwitchBos.class.getSimpleName();

    /**
     * Created once and final, so getList never returns null; parse only appends to it.
     */
    private final List<Entity> list = new ArrayList<Entity>();

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {

        @Override
        public Entity createFromJSONObject(final JSONObject jsonObject) throws JSONException {
            return new PushSwitchBos(jsonObject);
        }

    };

    protected PushSwitchBos(final JSONObject jsonObject) throws JSONException {
        parse(jsonObject);
    }

    protected void parse(final JSONObject jsonObject) throws JSONException {
        // A null object leaves the list empty.
        if (jsonObject == null) {
            return;
        }

        final Iterator<?> stringIterator = jsonObject.keys();
        if(stringIterator == null) {
            return;
        }
        // Entries follow the JSONObject's key iteration order, which need not match the source
        // text. Example: {"3":"1","7":"0"} yields two entries with categoryId "3" and "7" and
        // pushCode "1" and "0".
        while (stringIterator.hasNext()) {
            final Object categoryId  = stringIterator.next();

            final String pushCode = jsonObject.getString(categoryId.toString());
            PushSwitchBo pushSwitchBo = new PushSwitchBo();
            pushSwitchBo.setCategoryId(categoryId.toString());
            pushSwitchBo.setPushCode(pushCode);
            list.add(pushSwitchBo);
        }
    }

    public List<Entity> getList() {
        return list;
    }
}
