/*
 * Builds the content URIs that the offline provider matches on. Each URI is parsed once from the
 * authority string and cached in a volatile static field, so the Context passed on the first call
 * fixes the authority for the process. It also turns a JSON-serialisable object into gzipped bytes
 * passed through JniCipher.encrypt, and makes and returns the offline folder path under external
 * storage.
 */
package cn.ralvonex.offline;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import cn.ralvonex.R;
import cn.ralvonex.bo.JsonSerializable;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.jni.JniCipher;
import cn.ralvonex.util.JsonBeans;
import cn.ralvonex.util.SerializationUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class OfflineUris {

    private static volatile Uri offlinesUri;
    private static volatile Uri offlineCountUri;
    private static volatile Uri offlineItemsUri;
    private static volatile Uri maxPageUri;
    private static volatile Uri downloadUpdateCountUri;

    public static String getAuthority(Context context) {
        return context.getString(R.id.authority_offline);
    }

    /**
     * Built lazily; two threads arriving at once may both parse it, and each gets an equal URI.
     */
    public static Uri getOfflinesUri(Context context) {
        if (offlinesUri == null) {
            offlinesUri = Uri.parse("content://" + getAuthority(context) + "/offlines");
        }
        return offlinesUri;
    }

    public static Uri getOfflineCountUri(Context context) {
        if (offlineCountUri == null) {
            offlineCountUri = Uri.parse("content://" + getAuthority(context) + "/offlinecount");
        }
        return offlineCountUri;
    }

    public static Uri getOfflineItemsUri(Context context) {
        if (offlineItemsUri == null) {
            offlineItemsUri = Uri.parse("content://" + getAuthority(context) + "/offlineitems");
        }
        return offlineItemsUri;
    }


    public static Uri getMaxPageUri(Context context) {
        if (maxPageUri == null) {
            maxPageUri = Uri.parse("content://" + getAuthority(context) + "/maxpage");
        }
        return maxPageUri;
    }

    public static Uri getDownloadUpdateCountUri(Context context) {
        if (downloadUpdateCountUri == null) {
            downloadUpdateCountUri = Uri.parse("content://" + getAuthority(context)
                    + "/download_update_count");
        }
        return downloadUpdateCountUri;
    }

    /**
     * Returns null for a null object or when JSON conversion or gzip fails; otherwise returns the
     * result of JniCipher.encrypt on the gzipped JSON.
     */
    static byte[] toAttachBytes(JsonSerializable object) {

        if (object != null) {
            String json = null;
            try {
                json = JsonBeans.toJson(object);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            byte[] data = null;
            try {
                data = SerializationUtils.gzipString(json);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return JniCipher.encrypt(data);
        }

        return null;
    }

    /**
     * Builds external storage/base dir/sub dir from the cached config. mkdirs creates the base
     * folder with all its parents, while mkdir creates only the single sub folder. The path string
     * is returned whether or not either call succeeds.
     */
    public static final String getOfflineDir(Context context) {
        String offlineDir = SettingsCache.getConfig(context).getBaseDirName();
        String baseDir = Environment.getExternalStorageDirectory()
                + File.separator + offlineDir;
        File file = new File(baseDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(baseDir).append(File.separator)
                .append(SettingsCache.getConfig(context).getSubDirName());
        // 创建文件夹
        File subFolder = new File(builder.toString());
        if (!subFolder.exists()) {
            subFolder.mkdir();
        }
        return builder.toString();
    }
}
