/*
 * Converts beans implementing JsonSerializable to and from JSON strings that carry a class name
 * under the CLASSNAME key, and offers lenient getters that fall back to a default value. fromJson
 * picks the bean class from CLASSNAME, or from numeric type and subtype codes when the name is
 * unknown, and then lets the bean read its own fields. toJson writes CLASSNAME before the bean's
 * fields, so its output can be read back by fromJson.
 */
package cn.ralvonex.util;

import android.content.Context;
import android.content.res.AssetManager;

import cn.ralvonex.bo.BlogContentList;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.Chapter;
import cn.ralvonex.bo.ColumnInfo;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.JsonSerializable;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.bo.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON操作类，将对象序列化成JSON字符串或从JSON字符串反序列化为对象
 */

public final class JsonBeans {
    /**
     * Passes -1 codes, so an unknown CLASSNAME always ends in UnsupportedOperationException.
     */
    public static JsonSerializable fromJson(String packet) throws JSONException {
        return fromJson(packet, -1, -1);
    }

    /**
     * Builds c with its no-argument constructor and lets it read the whole packet. Any exception
     * there, such as invalid JSON or a missing constructor, is printed and the packet is parsed
     * again by CLASSNAME, whose JSONException can still escape.
     */
    public static JsonSerializable fromJson(String packet, Class<? extends JsonSerializable> c) throws JSONException {
        JsonSerializable obj = null;
        try {
            obj = c.newInstance();
            obj.readJson(new JSONObject(packet));
        } catch (Exception e) {
            e.printStackTrace();
            obj = fromJson(packet, -1, -1);
        }
        return obj;
    }

    public static JsonSerializable fromJson(String packet, int type, int subType) throws JSONException {
        JsonSerializable obj = null;
        JSONObject jsonObject = new JSONObject(packet);
        // getString throws JSONException when CLASSNAME is missing.
        String className = jsonObject.getString("CLASSNAME");
        if (className != null) {
            if ("cn.ralvonex.bo.Book".equals(className)) {
                obj = new Book();
            } else if ("cn.ralvonex.bo.Chapter".equals(className)) {
                obj = new Chapter();
            } else if ("cn.ralvonex.bo.ForumNotePageList".equals(className)) {
                obj = new ForumNotePageList();
            } else if ("cn.ralvonex.bo.NoteContent".equals(className)) {
                obj = new NoteContent();
            } else if ("cn.ralvonex.bo.NoteContentList".equals(className)) {
                obj = new NoteContentList();
            } else if ("cn.ralvonex.bo.BlogContentList".equals(className)) {
                obj = new BlogContentList();
            } else if ("cn.ralvonex.bo.User".equals(className)) {
                obj = new User();
            } else if ("cn.ralvonex.bo.ColumnInfo".equals(className) || "cn.ralvonex.bo.ConlumnInfo".equals(className)) {
                obj = new ColumnInfo();
            }
            // 类名未识别时按类型和子类型推断
            if (obj == null && type >= 0 && subType >= 0) {
                if (type == 0) {
                    if (subType == 0) {
                        obj = new ForumNotePageList();
                    } else if (subType == 1) {
                        obj = new NoteContentList();
                    }
                } else if (type == 1) {
                    obj = new NoteContentList();
                } else if (type == 2) {
                    if (subType == 0) {
                        obj = new Book();
                    } else if (subType == 1) {
                        obj = new Chapter();
                    }
                } else if (type == 5) {
                    obj = new ColumnInfo();
                }
            }

            if (obj != null) {
                obj.readJson(jsonObject);
            } else {
                // 不支持的类名
                throw new UnsupportedOperationException("not supported");
            }
        }

        return obj;
    }

    /**
     * The instanceof checks run in this order and the first match wins; any other bean type throws
     * UnsupportedOperationException.
     */
    public static String toJson(JsonSerializable bean) throws JSONException {
        String className = null;
        if (bean instanceof Book) {
            className = "cn.ralvonex.bo.Book";
        } else if (bean instanceof Chapter) {
            className = "cn.ralvonex.bo.Chapter";
        } else if (bean instanceof ForumNotePageList) {
            className = "cn.ralvonex.bo.ForumNotePageList";
        } else if (bean instanceof NoteContent) {
            className = "cn.ralvonex.bo.NoteContent";
        } else if (bean instanceof NoteContentList) {
            className = "cn.ralvonex.bo.NoteContentList";
        } else if (bean instanceof User) {
            className = "cn.ralvonex.bo.User";
        } else if (bean instanceof BlogContentList) {
            className = "cn.ralvonex.bo.BlogContentList";
        } else if (bean instanceof ColumnInfo) {
            className = "cn.ralvonex.bo.ConlumnInfo";
        } else {
            // 不支持的类名
            throw new UnsupportedOperationException("not supported");
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("CLASSNAME", className);
        bean.writeJson(jsonObject);
        return jsonObject.toString();
    }

    /**
     * Returns value when name is absent or JSON null, or when the value's text does not parse as
     * an int: for example, "42" or 42 gives 42, while 3.5 or "abc" gives value.
     */
    public static int optInt(JSONObject json, String name, int value) {
        Object object = null;
        try {
            if (json.has(name) && !json.isNull(name)) {
                object = json.get(name);
            } else {
                return value;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object != null) {
            try {
                return Integer.parseInt(object.toString());
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Any present non-null value is converted with toString, so the number 7 gives "7"; value is
     * returned only when name is absent or null.
     */
    public static String optString(JSONObject json, String name, String value) {
        Object object = null;

        try {
            if (json.has(name) && !json.isNull(name)) {
                object = json.get(name);
            } else {
                return value;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object != null) {
            return object.toString();
        }
        return value;
    }

    /**
     * Follows the same rules as optInt but uses Double.parseDouble: "2.5" gives 2.5, while text
     * like "abc" gives value.
     */
    public static Double optDouble(JSONObject json, String name, Double value) {
        Object object = null;
        try {
            if (json.has(name) && !json.isNull(name)) {
                object = json.get(name);
            } else {
                return value;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object != null) {
            try {
                return Double.parseDouble(object.toString());
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Boolean.parseBoolean does not throw; any present value other than "true" in any letter case
     * gives false, so 1 gives false rather than value.
     */
    public static boolean optBoolean(JSONObject json, String name, boolean value) {
        Object object = null;
        try {
            if (json.has(name) && !json.isNull(name)) {
                object = json.get(name);
            } else {
                return value;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object != null) {
            try {
                return Boolean.parseBoolean(object.toString());
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Lines are joined without separators. On an I/O error, whatever was read so far is returned
     * ("" if open fails). The reader is closed before returning.
     */
    public static String readAsset(Context context, String fileName)

    {
        StringBuilder sb = new StringBuilder();
        BufferedReader bis = null;
        try {
            AssetManager am = context.getAssets();
            // InputStreamReader decodes with the platform default charset.
            bis = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String buffer;
            while ((buffer = bis.readLine()) != null) {
                sb.append(buffer);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

}
