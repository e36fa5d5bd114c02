/*
 * Content adapter factory that reads the URI's last path segment and path into locals, then
 * returns the base factory's adapter for the same context and URI unchanged.
 */
package cn.ralvonex.android.data;

import android.content.Context;
import android.net.Uri;

import cn.ralvonex.data.ContentAdapter;
import cn.ralvonex.data.ContentAdapterFactory;

public class RalvonexContentAdapterFactory extends ContentAdapterFactory {

    @Override
    public ContentAdapter getContentAdapter(Context context, Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        String path = uri.getPath();
        return super.getContentAdapter(context, uri);
    }
}
