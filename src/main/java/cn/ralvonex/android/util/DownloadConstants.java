/*
 * Holds the content URI of the downloads provider's my_downloads table, parsed once.
 */
package cn.ralvonex.android.util;

import android.net.Uri;

public final class DownloadConstants {

    public final static Uri myDownloadsUri = Uri.parse("content://downloads/my_downloads");

}
