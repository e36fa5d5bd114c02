package cn.ralvonex.dbalone;

import android.content.Context;
import android.net.Uri;

/**
 * 本地存储的URI地址
 */
public class LocalUris {

    private static String getAuthority(Context context) {
        // This authority must equal the provider's own, because the matcher patterns are
        // registered under it.
        return context.getString(cn.ralvonex.R.id.authority_local_alone);
    }

    public static Uri navigationUri(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("content://").append(getAuthority(context)).append("/navigation");
        final String uriStr = builder.toString();
        return Uri.parse(uriStr);
    }

    public static Uri tianyahaoUri(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("content://").append(getAuthority(context)).append("/tianyahao");
        final String uriStr = builder.toString();
        return Uri.parse(uriStr);
    }

    public static Uri favorUri(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("content://").append(getAuthority(context)).append("/fav_path");
        final String uriStr = builder.toString();
        return Uri.parse(uriStr);
    }
}
