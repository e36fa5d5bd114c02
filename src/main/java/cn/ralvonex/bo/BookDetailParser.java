/*
 * Builds a Book from detail JSON: unlike the constructor path, parseEntity makes an empty Book and
 * fills it through readDetailJson before returning it.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

final class BookDetailParser implements EntityParser {

    @Override
    public Entity parse(final JSONObject json) throws JSONException {
        return parseEntity(json);
    }

    public Entity parseEntity(JSONObject json) throws JSONException {
        Book book = new Book();
        book.readDetailJson(json);
        return book;
    }

}
