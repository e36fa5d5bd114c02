/*
 * Converts JsonParsable objects to and from JSON strings. A single object written by toJsonString
 * is tagged under CLASSNAME with its fully qualified class name, and parseString reads that tag to
 * choose which class to instantiate before delegating field parsing to that class's parse. Lists
 * are wrapped as an object holding a LISTZIE count and a "list" array of untagged entries, so the
 * caller supplies the element class when parsing them. The getInt, getString, getDouble,
 * getBoolean and getLong helpers read optional fields from a JSONObject and return the default
 * when a field is absent, null or unparseable.
 */
package cn.ralvonex.util;

import cn.ralvonex.bo.BlogContentList;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.Chapter;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.JsonParsable;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.bo.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtil {

    // 离线包数据
    public static final int SOURCE_TB_OFFLINE = 0;
    // 标准离线数据
    public static final int SOURCE_TB_OFFLINEDATA = 1;

    /**
     * Written by toJsonString(JsonParsable) and read by parseString. The tag's value must equal
     * one of the class-name constants below exactly.
     */
    private final static String CLASSNAME_KEY = "CLASSNAME";

    private final static String CLASS_NAME_BOOK = "cn.ralvonex.bo.Book";

    private final static String CLASS_NAME_CHAPTER = "cn.ralvonex.bo.Chapter";

    private final static String CLASS_NAME_FORUMNOTEPAGELIST = "cn.ralvonex.bo.ForumNotePageList";

    private final static String CLASS_NAME_NOTECONTENT = "cn.ralvonex.bo.NoteContent";

    private final static String CLASS_NAME_NOTECONTENTLIST = "cn.ralvonex.bo.NoteContentList";

    private final static String CLASS_NAME_BLOGCONTENTLIST = "cn.ralvonex.bo.BlogContentList";

    private final static String CLASS_NAME_USER = "cn.ralvonex.bo.User";

    /**
     * The key is spelled "LISTZIE" both on write and on read, so stored strings only parse back
     * while the spelling stays the same.
     */
    private final static String LIST_SIZE = "LISTZIE";

    /**
     * Passing -1 for both arguments disables the from/source fallback, so an unrecognised tag ends
     * in UnsupportedOperationException.
     */
    public static JsonParsable parseString(String src) throws JSONException {
        return parseString(src, -1, -1);
    }

    /**
     * Tries the caller's class first. Any failure there, whether instantiation, malformed JSON or
     * an error in parse, falls back to the tag-based parse, which throws in turn if src carries no
     * known tag.
     */
    public static JsonParsable parseString(String src, Class<? extends JsonParsable> cls) throws JSONException {
        JsonParsable jc;
        try {
            jc = cls.newInstance();
            JSONObject json = new JSONObject(src);
            jc.parse(json);
        } catch (Exception e) {
            e.printStackTrace();
            jc = parseString(src, -1, -1);
        }
        return jc;
    }

    /**
     * @param str JSON字符串
     * @return 实现JsonParsable接口的instance
     * @throws JSONException
     */
    public static JsonParsable parseString(String str, int from, int source) throws JSONException {

        JsonParsable jc = null;
        JSONObject json = new JSONObject(str);
        // getString throws JSONException when the CLASSNAME key is absent, so untagged JSON never
        // reaches the type selection.
        String classname = json.getString(CLASSNAME_KEY);
        if (classname != null) {
            if (CLASS_NAME_BOOK.equals(classname)) {
                jc = new Book();
            } else if (CLASS_NAME_CHAPTER.equals(classname)) {
                jc = new Chapter();
            } else if (CLASS_NAME_FORUMNOTEPAGELIST.equals(classname)) {
                jc = new ForumNotePageList();
            } else if (CLASS_NAME_NOTECONTENT.equals(classname)) {
                jc = new NoteContent();
            } else if (CLASS_NAME_NOTECONTENTLIST.equals(classname)) {
                jc = new NoteContentList();
            } else if (CLASS_NAME_BLOGCONTENTLIST.equals(classname)) {
                jc = new BlogContentList();
            } else if (CLASS_NAME_USER.equals(classname)) {
                jc = new User();
            }

            // The fallback applies only when the tag is unknown and both arguments are
            // non-negative. For example, from=0 with source=1 gives NoteContentList, from=1 gives
            // NoteContentList whatever the source, and from=2 with source=0 gives Book. Other
            // combinations leave jc null and end in the exception below.
            if (jc == null && from >= 0 && source >= 0) {
                if (from == SOURCE_TB_OFFLINE) {
                    if (source == 0) {
                        jc = new ForumNotePageList();
                    } else if (source == 1) {
                        jc = new NoteContentList();
                    }
                } else if (from == SOURCE_TB_OFFLINEDATA) {
                    jc = new NoteContentList();
                } else if (from == 2) {
                    if (source == 0) {
                        jc = new Book();
                    } else if (source == 1) {
                        jc = new Chapter();
                    }
                }
            }

            if (jc != null) {
                // parse receives the same object, CLASSNAME key included.
                jc.parse(json);
            } else {
                throw new UnsupportedOperationException("not supported");
            }
        }

        return jc;
    }

    /**
     * Writes the tag before jc.toJson fills the remaining fields, so the result can be read back
     * with parseString(String). The instanceof checks run in order and the first match wins.
     */
    public static String toJsonString(JsonParsable jc) throws JSONException {
        String classname;
        if (jc instanceof Book) {
            classname = CLASS_NAME_BOOK;
        } else if (jc instanceof Chapter) {
            classname = CLASS_NAME_CHAPTER;
        } else if (jc instanceof ForumNotePageList) {
            classname = CLASS_NAME_FORUMNOTEPAGELIST;
        } else if (jc instanceof NoteContent) {
            classname = CLASS_NAME_NOTECONTENT;
        } else if (jc instanceof NoteContentList) {
            classname = CLASS_NAME_NOTECONTENTLIST;
        } else if (jc instanceof User) {
            classname = CLASS_NAME_USER;
        } else if (jc instanceof BlogContentList) {
            classname = CLASS_NAME_BLOGCONTENTLIST;
        } else {
            throw new UnsupportedOperationException("not supported");
        }
        JSONObject json = new JSONObject();
        json.put(CLASSNAME_KEY, classname);
        jc.toJson(json);

        return json.toString();
    }

    /**
     * The output carries no CLASSNAME tag, so it must be read back with parseString(src, cls).
     */
    public static String toJson(JsonParsable jc) throws JSONException {
        JSONObject json = new JSONObject();
        jc.toJson(json);
        return json.toString();
    }

    /**
     * Two items give {"LISTZIE":2,"list":[{...},{...}]}. The elements are untagged and must be
     * parsed with parseList and an explicit class.
     */
    public static String toJsonString(List<JsonParsable> jcs) throws JSONException {
        JSONObject jarray = new JSONObject();
        jarray.put(LIST_SIZE, jcs.size());
        JSONArray array = new JSONArray();
        for (int i = 0; i < jcs.size(); i++) {
            JSONObject json = new JSONObject();
            JsonParsable jc = jcs.get(i);
            jc.toJson(json);
            array.put(json);
        }
        jarray.put("list", array);

        return jarray.toString();
    }

    /**
     * Entities that are not JsonParsable are skipped, but LISTZIE still counts them. For example,
     * three entities with one non-parsable one give LISTZIE 3 and a list of 2.
     */
    public static String toJson(List<Entity> jcs) throws JSONException {
        JSONObject jarray = new JSONObject();
        jarray.put(LIST_SIZE, jcs.size());
        JSONArray array = new JSONArray();
        for (int i = 0; i < jcs.size(); i++) {
            Entity jc = jcs.get(i);
            if (jc instanceof JsonParsable) {
                JsonParsable parsable = ((JsonParsable) jc);
                JSONObject json = new JSONObject();
                parsable.toJson(json);
                array.put(json);
            }
        }
        jarray.put("list", array);

        return jarray.toString();
    }

    /**
     * A count of 0 returns an empty list without reading "list". Otherwise the loop follows the
     * array's real length rather than the count, and an exception stops the loop and returns the
     * items parsed so far. A missing "list" key with a non-zero count throws JSONException,
     * because that read sits outside the try.
     */
    public static List<JsonParsable> parseList(String json, Class<? extends JsonParsable> cls) throws JSONException {

        List<JsonParsable> jcs = null;
        JSONObject jarraySon = new JSONObject(json);
        int size = jarraySon.getInt(LIST_SIZE);

        if (size == 0) {
            jcs = new ArrayList<JsonParsable>();
        } else {
            jcs = new ArrayList<JsonParsable>(size);
            JSONArray array = jarraySon.getJSONArray("list");
            JsonParsable jc;
            try {
                for (int i = 0; i < array.length(); i++) {
                    jc = cls.newInstance();
                    jc.parse(array.getJSONObject(i));
                    jcs.add(jc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return jcs;
    }

    /**
     * Works like parseList, but keeps only the parsed objects that are also Entity instances.
     */
    public static List<Entity> parse(String json, Class<? extends JsonParsable> cls) throws JSONException {

        List<Entity> jcs = null;
        JSONObject jarraySon = new JSONObject(json);
        int size = jarraySon.getInt(LIST_SIZE);

        if (size == 0) {
            jcs = new ArrayList<Entity>();
        } else {
            jcs = new ArrayList<Entity>(size);
            JSONArray array = jarraySon.getJSONArray("list");
            JsonParsable jc;
            try {
                for (int i = 0; i < array.length(); i++) {
                    jc = cls.newInstance();
                    jc.parse(array.getJSONObject(i));
                    if (jc instanceof Entity) {
                        jcs.add((Entity) jc);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jcs;
    }

    /**
     * The value is converted through toString, so the number 12 and the string "12" both give 12,
     * while 12.5 gives "12.5", which fails parseInt and returns defValue.
     */
    public static int getInt(JSONObject json, String name, int defValue) {
        Object value = null;
        try {
            if (json.has(name) && !json.isNull(name)) {
                value = json.get(name);
            } else {
                return defValue;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        int result = defValue;
        if (value != null) {
            try {
                result = Integer.parseInt(value.toString());
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Values of any JSON type come back as text; for example, the number 5 becomes "5" and a
     * nested object becomes its JSON text.
     */
    public static String getString(JSONObject json, String name, String defValue) {
        Object value = null;
        try {
            if (json.has(name) && !json.isNull(name)) {
                value = json.get(name);
            } else {
                return defValue;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = defValue;
        if (value != null) {
            result = value.toString();
        }
        return result;
    }

    /**
     * Accepts both numbers and numeric strings, such as 2 or "2.5"; text that does not parse
     * returns defValue.
     */
    public static Double getDouble(JSONObject json, String name, Double defValue) {
        Object value = null;
        try {
            if (json.has(name) && !json.isNull(name)) {
                value = json.get(name);
            } else {
                return defValue;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Double result = defValue;
        if (value != null) {
            try {
                result = Double.parseDouble(value.toString());
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Boolean.parseBoolean never throws, so any text other than a case-insensitive "true", such as
     * "yes" or 1, gives false rather than defValue.
     */
    public static boolean getBoolean(JSONObject json, String name, boolean defValue) {
        Object value = null;
        try {
            if (json.has(name) && !json.isNull(name)) {
                value = json.get(name);
            } else {
                return defValue;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean result = defValue;
        if (value != null) {
            try {
                result = Boolean.parseBoolean(value.toString());
            } catch (Exception e) {
            }
        }

        return result;
    }
	
	/**
     * @return 解析得到的long值，不存在或解析失败时返回默认值
     */
	public static long getLong(JSONObject json, String name, long defValue) {
        Object value = null;
        try {
            if (json.has(name) && !json.isNull(name)) {
                value = json.get(name);
            } else {
                return defValue;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long result = defValue;
        if (value != null) {
            try {
                result = Long.parseLong(value.toString());
            } catch (Exception e) {
            }
        }

        return result;
    }
}
