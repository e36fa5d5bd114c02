/*
 * Shared helpers for offline storage. They build and cache the content URIs of the offline
 * provider from an authority string resource, convert a JsonParsable to stored bytes and back, and
 * prepare the external-storage directory for the offline database. Stored bytes are made by JSON
 * serialisation, then compression, then JniCipher.encrypt, and are read back in the reverse order
 * of steps.
 */
package cn.ralvonex.offline;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import cn.ralvonex.R;
import cn.ralvonex.bo.JsonParsable;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.jni.JniCipher;
import cn.ralvonex.util.CompressEncrypt;
import cn.ralvonex.util.JSONUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

/**
 * 离线数据库工具类
 */
public class OfflineDBUtils {

    /**
     * 离线数据暂时只存放到内存里，每组最大的页数
     */
    public static final int DOWNLOAD_MAXCOUNT_INMEMORY = 18;
    /**
     * 离线帖子URI
     */
    public static final String DOWNLOAD_PATH = "offlines";
    /**
     * 离线帖子数据URI
     */
    public static final String DOWNLOADDATA_PATH = "offlineitems";
    /**
     * 离线统计URI
     */
    public static final String DOWNLOADCOUNT_PATH = "offlinecount";
    /**
     * 离线最大页数URI
     */
    public static final String DOWNLOADMAXPAGE_PATH = "maxpage";
    /**
     * 离线下载文章的总数
     */
    public static final int DOWNLOAD_MAXCOUNT = 600;
    /**
     * SDCard中离线DB的大小
     */
    public static final int SD_FILE_SIZE = 20;
    /**
     * Each URI is built on first request and reused afterwards; volatile makes a URI written by
     * one thread visible to other threads. The authority from the first context is kept in these
     * static fields.
     */
    private static volatile Uri mArticleUri;
    private static volatile Uri mArticleCountUri;
    private static volatile Uri mArticleDataUri;
    private static volatile Uri mArticleMaxPageUri;

    private static String getAuthority(final Context context) {
        return context.getString(R.id.authority_offline);
    }

    public static Uri getArticleContentUri(final Context context) {
        if (mArticleUri == null) {
            String authority = getAuthority(context);
            mArticleUri = Uri.parse("content://" + authority + "/" + DOWNLOAD_PATH);
        }
        return mArticleUri;
    }

    public static Uri getArticleCountContentUri(final Context context) {
        if (mArticleCountUri == null) {
            String authority = getAuthority(context);
            mArticleCountUri = Uri.parse("content://" + authority + "/" + DOWNLOADCOUNT_PATH);
        }
        return mArticleCountUri;
    }

    public static Uri getArticleDataContentUri(final Context context) {
        if (mArticleDataUri == null) {
            String authority = getAuthority(context);
            mArticleDataUri = Uri.parse("content://" + authority + "/" + DOWNLOADDATA_PATH);
        }
        return mArticleDataUri;
    }

    public static Uri getArticleMaxPageContentUri(final Context context) {
        if (mArticleMaxPageUri == null) {
            String authority = getAuthority(context);
            mArticleMaxPageUri = Uri.parse("content://" + authority + "/" + DOWNLOADMAXPAGE_PATH);
        }
        return mArticleMaxPageUri;
    }

    /**
     * Returns null for a null object, or when JSON conversion or compression fails; errors are
     * only printed.
     */
    static byte[] compressOfflineData(final JsonParsable object) {
        byte[] result = null;
        String jsonString = null;
        if (object != null) {
            try {
                jsonString = JSONUtil.toJsonString(object);
            } catch (JSONException e) {
                e.printStackTrace();
                return result;
            }

            byte[] temp = null;
            try {
                temp = CompressEncrypt.compress(jsonString);
            } catch (IOException e) {
                e.printStackTrace();
                return result;
            }
            result = JniCipher.encrypt(temp);
        }
        return result;
    }

    static JsonParsable uncompressOfflineData(final byte[] attachdata) {
        String oldAttachData;
        JsonParsable object = null;
        if (attachdata != null) {
            // Runs the stored bytes through the same JniCipher.encrypt call used when storing,
            // then uncompresses them to JSON text.
            oldAttachData = CompressEncrypt.uncompress(JniCipher.encrypt(attachdata));
            try {
                // A parse failure is printed and null is returned.
                object = JSONUtil.parseString(oldAttachData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Builds <external storage>/<app SD path>/<offline data path>, creating missing directories
     * along the way, and returns the path without a trailing separator.
     */
    public static final String getOfflineDBPath(final Context context) {
        final String path = ConfigurationFactory.getSetting(context).getApplicationSDCardPath();
        StringBuilder builder = new StringBuilder(Environment.getExternalStorageDirectory() + File.separator + path);
        File file = new File(builder.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        // The first level is made with mkdirs, which also creates parents; by this point that
        // level exists, so a single mkdir is enough for the last directory.
        builder.append(File.separator).append(ConfigurationFactory.getSetting(context).getOfflineDataPath());
        file = new File(builder.toString());
        if (!file.exists()) {
            file.mkdir();
        }
        return builder.toString();
    }
}
