/*
 * Parses a column page from JSON. readJson uses only the first element of the items array: it
 * normalises that element's content text, flags and tidies image tags, and turns its articles
 * array into Column entities through Column.COLUMN_PARSER. writeJson rebuilds the same shape, a
 * one-element items array holding content and articles. formatImageTags depends on content and
 * hasPicture, which readJson sets first.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.util.ImageTags;

public final class ColumnInfo extends Entity implements JsonSerializable {
    private static final long serialVersionUID = -2557365581605747171L;
    /**
     * TRIM_CHARS is a space, a newline and two full-width spaces. Only that exact four-character
     * suffix is cut, and only once.
     */
    private static final String TRIM_CHARS = new String(new char[] { ' ', '\n', '　', '　' });
    public static final EntityParser COLUMN_INFO_PARSER = new ColumnInfoParser();
    private String content;
    private List<Entity> entityList;
    private boolean hasPicture;

    public ColumnInfo() {
    }

    protected ColumnInfo(final JSONObject json) throws JSONException {
        this();
        readJson(json);
    }

    public String getContent() {
        return content;
    }

    public List<Entity> getEntityList() {
        return entityList;
    }

    public boolean hasPicture() {
        return hasPicture;
    }

    @Override
    public void readJson(final JSONObject json) throws JSONException {

        // Each read makes a fresh list. If items is missing or empty, the method returns early
        // with an empty list, and content and hasPicture keep whatever an earlier read left.
        entityList = new ArrayList<Entity>();
        final JSONArray jsonarray = json.optJSONArray("items");
        if (jsonarray == null || jsonarray.length() <= 0) {
            entityList.clear();
            return;
        }
        for (int i = 0; i < jsonarray.length(); i++) {
            final JSONObject jsonobject = jsonarray.getJSONObject(i);
            // Later elements are still fetched with getJSONObject, so a non-object entry anywhere
            // in items throws JSONException, even though only index 0 is used.
            if (i == 0) {
                content = jsonobject.getString("content");
                if (content != null && content.endsWith(TRIM_CHARS)) {
                    content = content.substring(0, content.length() - TRIM_CHARS.length());
                }
                if (content != null) {
                    // Removes every full-width space, ASCII space and non-breaking space, then
                    // turns each run of newlines into one blank line. For example, "a\n\n\nb"
                    // becomes "a\n\nb". A single leading and a single trailing "\n\n" are then
                    // cut.
                    content =
                            content.replaceAll("　", "").replaceAll(" ", "").replaceAll("[\\u00A0]+", "").replaceAll("\n+", "\n\n");
                    if (content.startsWith("\n\n")) {
                        content = content.substring("\n\n".length());
                    }
                    if (content.endsWith("\n\n")) {
                        content = content.substring(0, content.length() - "\n\n".length());
                    }
                }
                hasPicture = ImageTags.hasImageTag(content);
                if (content != null && hasPicture) {
                    formatImageTags();
                }

                final JSONArray jsonarticles = jsonobject.optJSONArray("articles");
                if (jsonarticles != null && jsonarticles.length() > 0) {
                    for (int j = 0; j < jsonarticles.length(); j++) {
                        final JSONObject jsoncolumn = jsonarticles.getJSONObject(j);
                        final Entity entity = Column.COLUMN_PARSER.parse(jsoncolumn);
                        entityList.add(entity);
                    }
                }
            }
        }
    }

    @Override
    public void writeJson(JSONObject json) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        if (entityList != null && entityList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < entityList.size(); i++) {
                JSONObject jsonColumn = new JSONObject();
                ((Column) entityList.get(i)).writeJson(jsonColumn);
                jsonArray.put(i, jsonColumn);
            }
            jsonObject.put("articles", jsonArray);
        }

        // If content is null, org.json's put removes the key, so the written item has no content
        // entry.
        JSONArray itemArray = new JSONArray();
        itemArray.put(0, jsonObject);
        json.put("items", itemArray);
    }

    public void formatImageTags() {
        // Only acts when both content and hasPicture are set. The first replace drops spaces and
        // tabs, but not newlines, right after each [imgend]. The second replace turns one optional
        // newline plus horizontal whitespace before each [imgstart] into a single newline, so
        // "text  [imgstart]" becomes "text\n[imgstart]".
        if (content != null && hasPicture) {
            // 去掉所有[imgend]后的空格，Tag间的空格与换行符不去
            content = content.replaceAll("((?<=\\[imgend\\])[^\\S\\n]*)", "");
            // 统一每个tag前面只保留一个换行符
            content = content.replaceAll("(\\n?[^\\S\\n]*\\[imgstart\\])", "\n[imgstart]");
        }
    }

}
