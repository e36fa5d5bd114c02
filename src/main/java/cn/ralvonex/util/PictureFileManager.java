/*
 * Works out where pictures and cached data live on disk, and fills or empties those places. Four
 * data directories and a temp directory sit under an external root when the settings enable
 * external storage and it is mounted, and under internal storage otherwise. clearAllCaches and
 * getCacheSize walk this set through CacheCleaner. Downloaded images are named by an MD5 of their
 * URL, so getPictureOrDownload and getThumbOrDownload reuse a file already on disk before calling
 * CacheHelper. The rest decodes, rotates and writes bitmaps, and reads EXIF rotation.
 */
package cn.ralvonex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.log.Logger;

public class PictureFileManager {
    /**
     * Labels log lines; only buildMd5PictureFilePath writes with it.
     */
    private static String TAG = PictureFileManager.class.getName();

    public static void clearAllCaches(final Context context) {
        // clearDirectory empties the four data directories and Temp, with tertiary and quaternary
        // handled through clearDataCaches. The internal files root then goes through
        // clearAllFiles. With internal storage, getFilesRootDir is the same path as
        // getPrimaryDataDir, so that folder is visited twice.
        CacheCleaner.clearDirectory(context, getPrimaryDataDir(context));
        CacheCleaner.clearDirectory(context, getSecondaryDataDir(context));
        clearDataCaches(context);
        CacheCleaner.clearDirectory(context, getTempDir(context));
        CacheCleaner.clearAllFiles(context, getFilesRootDir(context));
    }

    public static void clearDataCaches(final Context context) {
        CacheCleaner.clearDirectory(context, getTertiaryDataDir(context));
        CacheCleaner.clearDirectory(context, getQuaternaryDataDir(context));
    }

    public static long getCacheSize(final Context context) {
        long size = 0;
        // Sums the five directories that clearAllCaches empties. The internal files root it also
        // clears is not counted, so with external storage the reported size can be less than what
        // clearing frees.
        size += CacheCleaner.getDirectorySize(context, getPrimaryDataDir(context));
        size += CacheCleaner.getDirectorySize(context, getSecondaryDataDir(context));
        size += CacheCleaner.getDirectorySize(context, getTertiaryDataDir(context));
        size += CacheCleaner.getDirectorySize(context, getQuaternaryDataDir(context));
        size += CacheCleaner.getDirectorySize(context, getTempDir(context));
        return size;
    }

    public static String getFileSuffix(final Context context, String picUrl) {
        String suffix = null;
        int lastIndex = picUrl.lastIndexOf('.');
        if (lastIndex >= 0)
            suffix = picUrl.substring(lastIndex).toLowerCase();
        return suffix;
    }

    /**
     * The cache name is the MD5 of the full URL plus the lower-cased text from its last '.'. When
     * that text holds a '/', the suffix of the URL's file name, without query or fragment, is used
     * instead (empty when the file name has no '.').
     * ".jpeg" and ".bmp" both become ".jpg", so ".../A.JPEG" gives "<md5>.jpg". Returns null when
     * the URL has no '.' or the hash is empty. Creates the directory as a side effect, and falls
     * back to getFilesRootDir when no path is given.
     */
    public static String buildPictureFilePath(final Context context, String path, String picUrl) {
        String filePath = null;
        // The last '.' may lie in a query string or the host name, and the suffix is whatever
        // follows it, unless that holds a '/' and would point into missing folders.
        int lastIndex = picUrl.lastIndexOf('.');
        if (lastIndex >= 0) {
            if (TextUtils.isEmpty(path)) {
                path = getFilesRootDir(context);
            }
            File file = new File(path);
            if (!file.exists()) {
                if (file.mkdirs()) {
                }
            }
            String suffix = picUrl.substring(lastIndex).toLowerCase();
            if (suffix.indexOf('/') >= 0)
                suffix = getUrlNameSuffix(picUrl);
            // The hash covers the whole URL, query included, so "a.jpg?v=1" and "a.jpg?v=2" are
            // stored as different files.
            String md5 = Md5Util.md5(picUrl);
            if (StringUtils.isEmpty(md5)) {
                return null;
            }
            if (suffix.equals(".jpeg") || suffix.equals(".bmp")) {
                filePath = path + File.separator + md5 + ".jpg";
            } else {
                filePath = path + File.separator + md5 + suffix;
            }
        }
        return filePath;
    }

    private static String getUrlNameSuffix(String picUrl) {
        String name = picUrl;
        int end = name.indexOf('?');
        if (end >= 0)
            name = name.substring(0, end);
        end = name.indexOf('#');
        if (end >= 0)
            name = name.substring(0, end);
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot).toLowerCase() : "";
    }

    /**
     * Handles the directory the same way as buildPictureFilePath, but the name is the bare MD5
     * with no suffix, and the URL needs no '.'.
     */
    public static String buildMd5PictureFilePath(final Context context, String path, String picUrl) {
        String filePath = null;
        if (TextUtils.isEmpty(path)) {
            path = getFilesRootDir(context);
        }
        File file = new File(path);
        if (!file.exists()) {
            if (file.mkdirs()) {
            }
        }
        String md5 = Md5Util.md5(picUrl);
        if (StringUtils.isEmpty(md5)) {
            return null;
        }
        filePath = path + File.separator + md5;
        Logger.info(TAG, "根据图片的URL生成MD5文件名成功:" + filePath);
        return filePath;
    }

    public static String getPictureDir(final Context context) {
        // Always on external storage, whatever the storage setting or mount state:
        // <external>/<subDir>/<picture dir name>, with the subDir part left out when it is null.
        return buildExternalPath(context, SettingsCache.getConfig(context).getPictureDirName());
    }

    private static String buildExternalPath(final Context context, String subName) {
        File exDir = Environment.getExternalStorageDirectory();
        StringBuilder path = new StringBuilder();
        path.append(exDir.getAbsoluteFile());
        path.append(File.separator);
        String subFolder = SettingsCache.getConfig(context).getSubDir();
        if (subFolder != null) {
            path.append(subFolder);
            path.append(File.separator);
        }
        path.append(subName);
        return path.toString();
    }

    public static String getPrimaryDataDir(Context context) {
        // External storage is used only when the setting enables it and the state is
        // MEDIA_MOUNTED. With the setting on but storage unmounted, the path is
        // <filesDir>/<primary name>. The next three getters repeat this with their own folder
        // names.
        boolean useEx = SettingsCache.getConfig(context).isExternalStorageEnabled();
        boolean exExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        StringBuilder stringBuilder = new StringBuilder();
        if (useEx && exExist) {
            stringBuilder.append(getExternalRootDir(context));
        } else {
            stringBuilder.append(context.getFilesDir().getPath());
        }
        stringBuilder.append(File.separator).append(SettingsCache.getConfig(context).getPrimaryDataDirName());
        return stringBuilder.toString();
    }

    public static String getSecondaryDataDir(Context context) {
        boolean useEx = SettingsCache.getConfig(context).isExternalStorageEnabled();
        boolean exExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        StringBuilder stringBuilder = new StringBuilder();
        if (useEx && exExist) {
            stringBuilder.append(getExternalRootDir(context));
        } else {
            stringBuilder.append(context.getFilesDir().getPath());
        }
        stringBuilder.append(File.separator).append(SettingsCache.getConfig(context).getSecondaryDataDirName());
        return stringBuilder.toString();
    }

    public static String getTertiaryDataDir(Context context) {
        boolean useEx = SettingsCache.getConfig(context).isExternalStorageEnabled();
        boolean exExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        StringBuilder stringBuilder = new StringBuilder();
        if (useEx && exExist) {
            stringBuilder.append(getExternalRootDir(context));
        } else {
            stringBuilder.append(context.getFilesDir().getPath());
        }
        stringBuilder.append(File.separator).append(SettingsCache.getConfig(context).getTertiaryDataDirName());
        return stringBuilder.toString();
    }

    public static String getQuaternaryDataDir(Context context) {
        boolean useEx = SettingsCache.getConfig(context).isExternalStorageEnabled();
        boolean exExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        StringBuilder stringBuilder = new StringBuilder();
        if (useEx && exExist) {
            stringBuilder.append(getExternalRootDir(context));
        } else {
            stringBuilder.append(context.getFilesDir().getPath());
        }
        stringBuilder.append(File.separator).append(SettingsCache.getConfig(context).getQuaternaryDataDirName());
        return stringBuilder.toString();
    }

    /**
     * Base of every external data path: <external>/<subDir>/<result dir name>. It is built like
     * buildExternalPath but with a fixed last segment.
     */
    public static String getExternalRootDir(final Context context) {
        File exDir = Environment.getExternalStorageDirectory();
        StringBuilder path = new StringBuilder();
        path.append(exDir.getAbsoluteFile());
        path.append(File.separator);
        String subFolder = SettingsCache.getConfig(context).getSubDir();
        if (subFolder != null) {
            path.append(subFolder);
            path.append(File.separator);
        }
        path.append(SettingsCache.getConfig(context).getResultDirName());
        return path.toString();
    }

    public static String getTempDir(Context context) {
        boolean useEx = SettingsCache.getConfig(context).isExternalStorageEnabled();
        boolean exExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        StringBuilder stringBuilder = new StringBuilder();
        if (useEx && exExist) {
            stringBuilder.append(getExternalRootDir(context));
        } else {
            // Unlike the data directories, the internal fallback here is the cache directory, not
            // the files directory, and the folder name is always "Temp".
            stringBuilder.append(context.getCacheDir().getPath());
        }
        stringBuilder.append(File.separator).append("Temp");
        return stringBuilder.toString();
    }

    /**
     * Always internal storage, even when the data directories are external. buildPictureFilePath
     * and buildMd5PictureFilePath use it when no path is given.
     */
    public static String getFilesRootDir(Context context) {
        StringBuilder path = new StringBuilder();
        path.append(context.getFilesDir().getPath());
        path.append(File.separator);
        path.append(SettingsCache.getConfig(context).getPrimaryDataDirName());
        return path.toString();
    }

    public static String createTempPicturePath(final Context context) {
        // Creates Temp with a .nomedia marker so media scanners skip it. The file name is the
        // current time as formatted by DateUtil, with ".jpg" appended.
        StringBuilder path = new StringBuilder(getTempDir(context));
        path.append(File.separator);
        File file = new File(path.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        createNoMediaFile(path.toString());
        String name = DateUtil.formatNow();
        path.append(name).append(".jpg");
        return path.toString();
    }

    public static String getResultPicturePath(final Context context) {
        return getNamedPicturePath(context, "forum_result_picture");
    }

    public static boolean saveScaledPicture(Context context, String srcfile, String desfile, boolean isweb, int angle) {
        boolean bSaveOK = false;
        if (srcfile == null) {
            return bSaveOK;
        }
        try {
            Bitmap bmp = null;
            // Web images are decoded within bounds that depend on the network type from UiHelper:
            // type 2 gives 725 by 825, any other gives 475 by 480. Local files are decoded at full
            // size.
            if (isweb) {
                // 2 为 Wi-Fi 连接类型
                if (UiHelper.getNetworkType(context) == 2) {
                    Logger.debug("CONNECTIONTYPE_WIFI", "CONNECTIONTYPE_WIFI");
                    bmp = BitmapUtils.decodeScaled(srcfile, 725, 825);
                } else {
                    bmp = BitmapUtils.decodeScaled(srcfile, 475, 480);
                }
            } else {
                try {
                    bmp = BitmapFactory.decodeFile(srcfile);
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
            if (null != bmp && angle != 0) {
                Bitmap tmpBitmap = null;
                try {
                    // After a successful rotation the source bitmap is recycled. The finally block
                    // installs the rotated bitmap even when rotate throws; bmp is then null, the
                    // exception reaches the outer catch, and the method returns false.
                    tmpBitmap = BitmapUtils.rotate(bmp, angle);
                    if (bmp != null && !bmp.isRecycled()) {
                        try {
                            bmp.recycle();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                } finally {
                    bmp = tmpBitmap;
                }
            }
            // True only when saveAsPng reports success; an exception anywhere above yields false.
            bSaveOK = BitmapUtils.saveAsPng(context, bmp, desfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bSaveOK;
    }

    public static String getNamedPicturePath(final Context context, final String fileName) {
        // Gives <external>/<subDir>/<picture dir name>/<fileName>.jpg and creates the directory.
        // getResultPicturePath uses the fixed name "forum_result_picture".
        return buildDirPath(context, fileName, SettingsCache.getConfig(context).getPictureDirName(), false);
    }

    private static String buildDirPath(final Context context, String fileName, String dirName, boolean createNoMedia) {
        File exDir = Environment.getExternalStorageDirectory();
        StringBuilder path = new StringBuilder();
        path.append(exDir.getAbsoluteFile());
        path.append(File.separator);
        String subFolder = SettingsCache.getConfig(context).getSubDir();
        if (subFolder != null) {
            path.append(subFolder);
            path.append(File.separator);
        }
        path.append(dirName);
        // The only caller in this class passes false, so this branch does not run from here.
        if (createNoMedia)
            createNoMediaFile(path.toString());
        path.append(File.separator);
        File file = new File(path.toString());
        if (!file.exists())
            file.mkdirs();
        path.append(fileName).append(".jpg");
        return path.toString();
    }

    // 根据图片URL,先从本地取,再重新下载
    public static String getPictureOrDownload(final Context context, final String url) {
        if (url == null)
            return null;
        String filename = buildPictureFilePath(context, null, url);
        if (filename != null) {
            int result;
            File file = new File(filename);
            // A file of 100 bytes or less counts as absent and is downloaded again to the same
            // path; an 80-byte leftover, for example, triggers a new download. When
            // buildPictureFilePath returns null, no download is tried and null is returned.
            if (file.exists() && file.length() > 100) {
                return filename;
            } else
                result = CacheHelper.downloadImage(context, url, filename);
            if (result != CacheHelper.RESULT_SUCCESS)
                return null;
        }
        return filename;
    }

    // 根据图片URL,先从本地取,再重新下载
    public static String getThumbOrDownload(final Context context, final String url) {
        // Rejects empty URLs as well as null, unlike getPictureOrDownload. It stores under the
        // suffix-less MD5 name through downloadImageSimple, and the same 100-byte threshold
        // decides reuse.
        if (TextUtils.isEmpty(url))
            return null;
        String filename = buildMd5PictureFilePath(context, null, url);
        if (filename != null) {
            File file = new File(filename);
            int result;
            if (file.exists() && file.length() > 100) {
                return filename;
            } else
                result = CacheHelper.downloadImageSimple(context, url, filename);
            if (result != CacheHelper.RESULT_SUCCESS)
                return null;
        }
        return filename;
    }

    public static String savePngBitmap(Context context, Bitmap bitmap, String fileName) {
        // Writes the picture directory entry <fileName>.jpg, deleting any file already there, with
        // the bitmap compressed as PNG at quality 100. With a null bitmap nothing is written and
        // the directory path itself is returned. An IOException is printed, and the file path is
        // still returned.
        String filePath = getPictureDir(context);
        if (bitmap != null) {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String fn = fileName + ".jpg";
            filePath = filePath + File.separator + fn;
            file = new File(filePath);
            if (file.exists())
                file.delete();
            FileOutputStream out = null;
            try {
                file.createNewFile();
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
        }
        return filePath;
    }

    public static void createNoMediaFile(String path) {
        // Creates an empty ".nomedia" file in path if none exists. An IOException, such as from a
        // missing parent directory, is printed and ignored.
        File nf = new File(path + File.separator + ".nomedia");
        if (!nf.exists()) {
            try {
                nf.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static int getExifRotation(String imagePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            // Only the three plain rotation tags map to degrees. Normal, flipped and missing tags,
            // and files that cannot be read, all give 0, so 0 means no rotation is needed.
            int tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (tag) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

}
