/*
 * Looks up resource ids by type and name in the calling app's package, and resolves "@type/name"
 * references to ids, strings or android.resource URIs. Every id lookup ends in
 * Resources.getIdentifier, which returns 0 when nothing matches.
 */
package cn.ralvonex.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 用来通过资源名获取资源id
 *
 */
public class ResUtils {

    /**
     * 得到控件的id
     *
     * @param context
     * @param id
     * @return
     */
    public static int getResId(Context context, String id) {
        return getResourceId(context, "id", id);
    }

    /**
     * 得到Drawable的id
     *
     * @param context
     * @param id
     * @return
     */
    public static int getDrawableId(Context context, String id) {
        return getResourceId(context, "drawable", id);
    }

    /**
     * 根据资源类型和名字获得对应的Id
     *
     * @param context
     * @param resultType
     * @param resourceName
     * @return 成功返回id，失败返回0
     */
    public static int getResourceId(Context context, String resultType, String resourceName) {
        int resId = 0;
        if (TextUtils.isEmpty(resourceName)) {
            return resId;
        }

        Resources res = context.getResources();
        String pkgName = context.getPackageName();
        resId = res.getIdentifier(resourceName, resultType, pkgName);

        return resId;
    }

    public static int getResourceId(Context context, String value) {
        // Only values like "@string/title" are parsed: the text after '@' must split on '/' into
        // exactly a type and a name, else 0.
        if (value == null || value.length() <= 1 || !value.startsWith("@")) {
            return 0;
        }

        // 资源入口
        String resEntry = value.substring(1);
        String[] entry = resEntry.split("/");
        if (entry.length != 2) {
            return 0;
        }

        return ResUtils.getResourceId(context, entry[0], entry[1]);
    }

    public static String getResourceText(Context context, String value) {
        int idTag = getResourceId(context, value);
        // A value that does not resolve comes back unchanged, so one field can hold either literal
        // text or a reference.
        return idTag > 0 ? context.getString(idTag) : value;
    }

    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse(String.format("android.resource://%s/%s",
                context.getPackageName(), resId));
    }

}
