/*
 * Collects the pictures of a note. ENTITY_CREATOR makes an empty instance and fills its list by
 * passing each object of the list array to NoteSlidePicture.ENTITY_CREATOR, keeping the array's
 * order.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子图片幻灯: the pictures of a note, {"list":[NoteSlidePicture...]}.
 */
public final class NoteSlidePictureList extends Entity {

    private static final long serialVersionUID = 1L;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            NoteSlidePictureList pictures = new NoteSlidePictureList();
            JSONArray array = json.optJSONArray("list");
            // A missing list array gives an empty list. A non-object element makes getJSONObject
            // throw, and the whole result is lost.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    pictures.list.add(NoteSlidePicture.ENTITY_CREATOR.createFromJSONObject(array.getJSONObject(i)));
                }
            }
            return pictures;
        }
    };

    private final List<Entity> list = new ArrayList<Entity>();

    /**
     * Never null.
     */
    public List<Entity> getList() {
        return list;
    }
}
