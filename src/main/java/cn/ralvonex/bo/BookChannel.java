/*
 * Holds one channel's page of books: channel id and name, paging numbers and a list of Book
 * entities. parse accepts camelCase or lowercase keys for id and name and defaults the paging
 * values to 0. It builds each book with Book.ENTITY_CREATOR. Unlike BookList, the book list is
 * never null after parse.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookChannel extends Entity {

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new BookChannel(json);
        }
    };
    private int _channelid;
    private String _channelname;
    private int _curpage;
    private int _maxpage;
    private int _pagesize;
    private List<Entity> _books;

    public BookChannel() {
    }

    private BookChannel(JSONObject json) throws JSONException {
        parse(json);
    }

    public void setChannelid(int id) {
        _channelid = id;
    }

    public void setChannelname(String name) {
        _channelname = name;
    }

    public void setCurpage(int curpage) {
        _curpage = curpage;
    }

    public void setPagesize(int pagesize) {
        _pagesize = pagesize;
    }

    public void setMaxpage(int maxpage) {
        _maxpage = maxpage;
    }

    public void setBookList(List<Entity> books) {
        _books = books;
    }

    public int getChannelid() {
        return _channelid;
    }

    public String getChannelname() {
        return _channelname;
    }

    public int getCurpage() {
        return _curpage;
    }

    public int getPagesize() {
        return _pagesize;
    }

    public int getMaxpage() {
        return _maxpage;
    }

    public List<Entity> getBookList() {
        return _books;
    }

    private void parse(JSONObject json) throws JSONException {

        // camelCase wins when both keys exist. With neither key the field keeps its previous
        // value, which is 0 on a fresh instance.
        if (json.has("channelId")) {
            _channelid = json.getInt("channelId");
        } else if (json.has("channelid")) {
            _channelid = json.getInt("channelid");
        }

        if (json.has("channelId")) {
            _channelid = json.getInt("channelId");
        } else if (json.has("channelid")) {
            _channelid = json.getInt("channelid");
        }

        // With neither key the name stays as it was, null on a fresh instance.
        if (json.has("channelName")) {
            _channelname = json.getString("channelName");
        } else if (json.has("channelname")) {
            _channelname = json.getString("channelname");
        }

        // Absent paging keys give 0. A present key that is not numeric makes getInt throw.
        if (json.has("curpage")) {
            _curpage = json.getInt("curpage");
        } else {
            _curpage = 0;
        }

        if (json.has("maxpage")) {
            _maxpage = json.getInt("maxpage");
        } else {
            _maxpage = 0;
        }

        if (json.has("pagesize")) {
            _pagesize = json.getInt("pagesize");
        } else {
            _pagesize = 0;
        }

        // Reuses and clears any existing list, so a repeated parse replaces the books.
        if (_books == null) {
            _books = new ArrayList<Entity>();
        } else {
            _books.clear();
        }
        // An absent or JSON-null "list" leaves an empty list rather than null.
        if (json.has("list") && !json.isNull("list")) {
            JSONArray bookArray = json.getJSONArray("list");
            if (bookArray != null) {
                for (int i = 0; i < bookArray.length(); ++i) {
                    JSONObject bookJson = bookArray.getJSONObject(i);
                    // Each array element must be a JSON object; the cast relies on
                    // Book.ENTITY_CREATOR producing a Book.
                    Book _book = (Book) Book.ENTITY_CREATOR.createFromJSONObject(bookJson);
                    _books.add(_book);
                }
            }
        }
    }
}
