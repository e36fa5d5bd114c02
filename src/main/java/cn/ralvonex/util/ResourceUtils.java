/*
 * Looks up resource ids by type and name in the app's own package, and resolves "@type/name"
 * references to ids or strings. When nothing matches, the result is 0 or the input text.
 */
package cn.ralvonex.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 资源工具类
 */
public class ResourceUtils {

    /**
     * 根据Drawable的名字和包名得到drawable的id
     */
    public static int getDrawableId(final Context context, final String name) {
        return getResourceId(context, "drawable", name);
    }

    /**
     * 根据Resource的类型, 名字和包名得到Resource的id
     */
    public static int getResourceId(final Context context, final String type,
                                    final String name) {
        int resId = 0;
        // A null or empty name skips the lookup and gives 0; getIdentifier also returns 0 when no
        // such resource exists.
        if (!TextUtils.isEmpty(name)) {
            resId = context.getResources().getIdentifier(name, type,
                    context.getPackageName());
        }
        return resId;
    }

    public static int getResourceIdFromRef(final Context context, final String name) {
        int resId = 0;
        // "@string/title" splits into type "string" and name "title". Text without the "@", a lone
        // "@", or a form such as "@a/b/c" gives 0.
        if (name != null && name.length() > 1 && name.startsWith("@")) {
            String[] parts = name.substring(1).split("/");
            if (parts.length == 2) {
                resId = getResourceId(context, parts[0], parts[1]);
            }
        }
        return resId;
    }

    public static String getResourceString(final Context context, String name) {
        // Text that is not a reference, or one that finds no resource, comes back unchanged, so
        // "Hello" stays "Hello".
        String result = name;
        int id = getResourceIdFromRef(context, name);
        if (id > 0) {
            result = context.getString(id);
        }
        return result;
    }
}
