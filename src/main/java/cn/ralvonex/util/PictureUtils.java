/*
 * Works out where pictures, avatars and temporary images live on disk, builds file names inside
 * those folders, and resizes, rotates, saves and downloads bitmaps into them. The cache folders
 * sit under the external-storage cache root when the save-on-SD setting is on and storage is
 * mounted, and under the app's internal directories otherwise. All folder names come from
 * ConfigurationFactory settings. Name builders turn an image URL (its MD5 or its last path
 * segment) or an owner id into a path, often creating the folder first. The save and download
 * methods then copy, download or compress into that path, and the clear and size methods walk the
 * same folder getters.
 */
package cn.ralvonex.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtils {

    /**
     * Name of the marker file that createNoMediaFile places in picture folders.
     */
    private static final String NOMEDIA_FILENAME = ".nomedia";
    /**
     * Fixed base name used by getStoreResultPicFilePathName, so every call returns the same result
     * path in the picture save folder.
     */
    private static final String PIC_RESULT_FILENAME = "ralvonex_result_picture";

    private static String TAG = PictureUtils.class.getName();

    /**
     * 图片大小 无线网络
     */
    public static final int MAX_PICTURE_WIDTH = 725;
    /**
     * Upper bounds for the wireless branch of fixPicSize and fixPicSizeAndSave; they are public,
     * unlike the mobile pair below.
     */
    public static final int MAX_PICTURE_HEIGHT = 825;

    /**
     * 图片大小 移动无线网络
     */
    private static final int MAX_PICTURE_WIDTH_MOBILE = 475;
    /**
     * Tighter bounds used by the same methods when ContextUtils.getConnectionType is not 2.
     */
    private static final int MAX_PICTURE_HEIGHT_MOBILE = 480;

    /**
     * 删除所有的图片文件，包括头像
     * 
     * @param context
     */
    public static void clearPictureFiles(Context context) {
        // Covers small, large, avatar, avatar-temp (through clearAvatarFiles) and temp folders;
        // large avatars and MyAvatar have their own clear methods and are left alone here.
        FileUtils.clearPictureFiles(context, getSmallPicPath(context));
        FileUtils.clearPictureFiles(context, getLargePicPath(context));
        clearAvatarFiles(context);
        FileUtils.clearPictureFiles(context, getTempPicPath(context));
    }

    /**
     * 删除所有头像
     * 
     * @param context
     */
    public static void clearAvatarFiles(Context context) {
        // Both the avatar folder and its temp folder are cleared; the large-avatar folder is not
        // touched.
        FileUtils.clearPictureFiles(context, getAvatarPath(context));
        FileUtils.clearPictureFiles(context, getAvatarTempPath(context));

    }

    /**
     * Separate from clearAvatarFiles, which never reaches the large-avatar folder.
     */
    public static void clearLargeAvatarFiles(Context context) {
        FileUtils.clearPictureFiles(context, getLargeAvatarPath(context));
    }

    /**
     * 删除MyAvatar所有头像
     * 
     * @param context
     */
    public static void clearMyAvatarFiles(Context context) {
        // MyAvatar files are kept out of clearPictureFiles and calculatePictureFiles and are
        // handled only by this method and calculateMyAvatarFiles.
        FileUtils.clearPictureFiles(context, getMyAvatarPath(context));
    }
    /**
     * 获取所有图片大小
     */
    public static long calculatePictureFiles(Context context) {
        // Sums the same five folders that clearPictureFiles empties, so the reported size matches
        // what a clear would remove; a folder added to one method should be added to the other.
        long lenght = 0;
        lenght += FileUtils.calculatePictureFiles(context, getSmallPicPath(context));
        lenght += FileUtils.calculatePictureFiles(context, getLargePicPath(context));
        lenght += FileUtils.calculatePictureFiles(context, getAvatarPath(context));
        lenght += FileUtils.calculatePictureFiles(context, getAvatarTempPath(context));
        lenght += FileUtils.calculatePictureFiles(context, getTempPicPath(context));

        return lenght;
    }


	/**
     * 获取MyAvatar头像图片大小
     */
    public static long calculateMyAvatarFiles(Context context) {
        // Covers only the MyAvatar folder, matching clearMyAvatarFiles.
        long lenght = 0;
        lenght += FileUtils.calculatePictureFiles(context, getMyAvatarPath(context));
        return lenght;
    }
    
    
    
    public static void deleteLargeAvatarFile(Context context, int ownerId) {
        // Building the name also creates the large-avatar folder and its .nomedia file if they are
        // missing, even though the goal here is a delete.
        String filePath = getLargeAvatarDownloadName(context, ownerId);
        try {
            File f = new File(filePath);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes both the large and normal avatar for one owner; any exception is printed and the
     * second delete is skipped if the first throws.
     */
    public static void deleteAvatarFile(Context context, int ownerId) {
        String largeAvatarPath = getLargeAvatarDownloadName(context, ownerId);
        String avatarPath = getAvatarDownloadName(context, ownerId);
        try {
            File f = new File(largeAvatarPath);
            if (f.exists()) {
                f.delete();
            }

            f = new File(avatarPath);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cache name under the small-picture folder, keyed by the URL's MD5 so the same URL always
     * maps to the same file.
     */
    public static String getSmallPictureName(Context context, String imageUrl) {

        String path = getSmallPicPath(context);
        return getPictureName(context, imageUrl, path);
    }

    /**
     * Same scheme as getSmallPictureName but under the large-picture folder.
     */
    public static String getSrcPictureName(Context context, String imageUrl) {
        String path = getLargePicPath(context);
        return getPictureName(context, imageUrl, path);
    }

    private static String getPictureName(Context context, String imageUrl, String path) {
        String pictureName = null;

        // This returns null when the URL's last path segment has no '.', or when MD5Util.MD5 returns null. The
        // suffix is everything from the last '.', so any query string after it becomes part of the
        // file extension.
        int index = imageUrl.lastIndexOf('.');
        if (index >= 0 && index > imageUrl.lastIndexOf('/')) {
            String pictureNameFix = null;
            String name = MD5Util.MD5(imageUrl);

            if (name != null) {
                pictureNameFix = imageUrl.substring(index);
                pictureNameFix = pictureNameFix.toLowerCase();

                // The folder and its .nomedia file are made only when the folder is missing; an
                // existing folder without the marker is left as is.
                File pictureDirectory = new File(path);
                if (!pictureDirectory.exists()) {
                    pictureDirectory.mkdirs();
                    createNoMediaFile(path);
                }

                // Example: for a URL ending in "/img.JPEG" the suffix lowercases to ".jpeg" and
                // the file becomes <md5>.jpg; a ".png" suffix is kept unchanged.
                if (pictureNameFix.equals(".jpeg") || pictureNameFix.equals(".bmp")) {
                    pictureName = path + File.separator + name + ".jpg";
                } else {
                    pictureName = path + File.separator + name + pictureNameFix;
                }// End if ( pictureNameFix.equals( ".jpeg" ) ||
                 // pictureNameFix.equals( ".bmp" ) )
            }// End if ( name != null )
        }// End if ( index >= 0 )

        return pictureName;
    }

    public static String getUrlName(Context context, String imageUrl) {
        String urlName = null;

        int index = imageUrl.lastIndexOf('/');
        if (index < 0) {
            return null;
        }

        urlName = imageUrl.substring(index);
        urlName = urlName.toLowerCase();
        return urlName;
    }

    public static String getAvatarDownloadName(Context context, int ownerId) {
        String path = getAvatarPath(context);

        File pictureDirectory = new File(path);
        // The folder is created with a .nomedia marker only when missing, so a later write to the
        // returned path has a folder to go into.
        if (!pictureDirectory.exists()) {
            pictureDirectory.mkdirs();
            createNoMediaFile(path);
        }

        String pictureNameFix = ".jpg";

        StringBuilder sb = new StringBuilder();
        sb.append(path).append(File.separator);
        // The owner id is the whole base name; for example ownerId 42 gives <avatarPath>/42.jpg.
        sb.append(ownerId).append(pictureNameFix);
        return sb.toString();
    }

    /**
     * Same layout as getAvatarDownloadName but under the large-avatar folder, so both files for
     * one owner share the name <ownerId>.jpg.
     */
    public static String getLargeAvatarDownloadName(Context context, int ownerId) {
        String path = getLargeAvatarPath(context);

        File pictureDirectory = new File(path);
        if (!pictureDirectory.exists()) {
            pictureDirectory.mkdirs();
            createNoMediaFile(path);
        }

        String pictureNameFix = ".jpg";

        StringBuilder sb = new StringBuilder();
        sb.append(path).append(File.separator);
        sb.append(ownerId).append(pictureNameFix);
        return sb.toString();
    }

    /**
     * Temp avatar names follow the same <ownerId>.jpg pattern as the other avatar folders.
     */
    public static String getTempAvatarDownloadName(Context context, int ownerId) {
        String path = getAvatarTempPath(context);

        File pictureDirectory = new File(path);
        if (!pictureDirectory.exists()) {
            // mkdirs also creates any missing parent directories, and no .nomedia file is added
            // here.
            pictureDirectory.mkdirs();
        }

        String pictureNameFix = ".jpg";

        StringBuilder sb = new StringBuilder();
        sb.append(path).append(File.separator);
        sb.append(ownerId).append(pictureNameFix);
        return sb.toString();
    }

    /**
     * 根据URL生成保存文件名，如果同名文件已存在，则在文件名后追加序号
     */
    public static String getStorePicName(Context context, String path, String imageUrl) {
        String pictureName = null;

        // Null is returned when there is no '.' at all or when the last '.' sits before the last
        // '/', meaning the final path segment has no extension.
        int index = imageUrl.lastIndexOf('.');
        if (index < 0 || index < imageUrl.lastIndexOf('/')) {
            return null;
        }

        String pictureNameFix = null;
        // A null or empty path falls back to the configured picture save folder on external
        // storage; this method does not create either folder.
        if (TextUtils.isEmpty(path)) {
            path = getStorePicPath(context);
        }

        pictureNameFix = imageUrl.substring(index);
        pictureNameFix = pictureNameFix.toLowerCase();

        index = imageUrl.lastIndexOf('/');
        // The URL's last '.' comes after its last '/', as checked above, so the end index is never
        // smaller than the start index.
        String name = imageUrl.substring(index + 1, imageUrl.lastIndexOf('.'));
        name = name.toLowerCase();

        // Unlike the MD5 builders, the base name is the URL's own last segment, lowercased.
        if (pictureNameFix.equals(".jpeg") || pictureNameFix.equals(".bmp")) {
            pictureName = path + File.separator + name + ".jpg";
        } else {
            pictureName = path + File.separator + name + pictureNameFix;
        }// End if ( pictureNameFix.equals( ".jpeg" ) ||
         // pictureNameFix.equals( ".bmp" ) )

        File picFile = new File(pictureName);
        int fileIndex = 0;
        // Collision loop: if "photo.jpg" exists the next tries are "photo0.jpg", "photo1.jpg" and
        // so on until a free name is found, so an existing file is never overwritten.
        while (picFile.exists()) {
            if (pictureNameFix.equals(".jpeg") || pictureNameFix.equals(".bmp")) {
                pictureName = path + File.separator + name + fileIndex + ".jpg";
            } else {
                pictureName = path + File.separator + name + fileIndex + pictureNameFix;
            }
            picFile = new File(pictureName);
            ++fileIndex;
        }

        return pictureName;
    }

    /**
     * 根据URL生成保存文件名，不追加序号，同名文件会被覆盖
     * 
     * @param context
     * @param path
     * @param imageUrl
     * @return
     */
    public static String getStorePicNameNew(Context context, String path, String imageUrl) {
        String pictureName = null;

        int index = imageUrl.lastIndexOf('.');
        if (index < 0 || index < imageUrl.lastIndexOf('/')) {
            return null;
        }

        String pictureNameFix = null;
        // 设置存储位置
        if (TextUtils.isEmpty(path)) {
            path = getStorePicPath(context);
        }

        // 如果目录不存在，则创建
        File pictureDirectory = new File(path);
        // Unlike getStorePicName, the folder is created here but no .nomedia marker is added, so
        // the media scanner may index it.
        if (!pictureDirectory.exists()) {
            pictureDirectory.mkdirs();
        }

        pictureNameFix = imageUrl.substring(index);
        pictureNameFix = pictureNameFix.toLowerCase();

        // No numbering loop follows, so a file already at the returned path is overwritten by the
        // caller.
        index = imageUrl.lastIndexOf('/');
        String name = imageUrl.substring(index + 1, imageUrl.lastIndexOf('.'));
        name = name.toLowerCase();

        if (pictureNameFix.equals(".jpeg") || pictureNameFix.equals(".bmp")) {
            pictureName = path + File.separator + name + ".jpg";
        } else {
            pictureName = path + File.separator + name + pictureNameFix;
        }// End if ( pictureNameFix.equals( ".jpeg" ) ||
         // pictureNameFix.equals( ".bmp" ) )

        return pictureName;
    }

    /**
     * 根据图片的URL路径来建立该图片存储的文件名，使用URL的MD5码来建立文件名
     * **/
    public static String createPicMD5NameFromUrl(Context context, String path, String imageUrl) {
        String pictureName = null;

        // The same extension rule as getStorePicName applies: the last '.' must come after the
        // last '/'.
        int index = imageUrl.lastIndexOf('.');
        if (index < 0 || index < imageUrl.lastIndexOf('/')) {
            return null;
        }

        // 设置存储位置
        if (TextUtils.isEmpty(path)) {
            // With no path given, files go to internal storage under the small-picture folder
            // name, whatever the external storage state.
            path = getStorePicPathInRAM(context);
        }

        // 如果目录不存在，则创建
        File pictureDirectory = new File(path);
        if (!pictureDirectory.exists()) {
            if (pictureDirectory.mkdirs()) {

            }
        }

        String pictureNameFix = null;
        pictureNameFix = imageUrl.substring(index);
        pictureNameFix = pictureNameFix.toLowerCase();

        // The MD5 replaces the URL's own name; if it comes back empty or null the method returns
        // null even though the folder may already have been created.
        String name = MD5Util.MD5(imageUrl);

        if (!StringUtils.isEmpty(name)) {
            if (pictureNameFix.equals(".jpeg") || pictureNameFix.equals(".bmp")) {
                pictureName = path + File.separator + name + ".jpg";
            } else {
                pictureName = path + File.separator + name + pictureNameFix;
            }// End if ( pictureNameFix.equals( ".jpeg" ) ||
             // pictureNameFix.equals( ".bmp" ) )
        }
        return pictureName;
    }

    /**
     * 根据图片的URL路径来建立该图片的MD5文件名
     * 
     * @param context
     * @param imageUrl
     * @return
     */
    public static String getPicMD5NameFromUrl(Context context, String imageUrl) {
        String pictureName = null;

        int index = imageUrl.lastIndexOf('.');
        // Only the presence of a '.' anywhere in the URL is checked here, and the URL's own
        // extension is not used: every result ends in .jpg.
        if (index < 0) {
            return null;
        }

        String path = null;

        // The folder is picked by storage state alone: the external picture save folder when
        // mounted, else internal storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = getStorePicPath(context);
        } else {
            path = getStorePicPathInRAM(context);
        }

        // 如果目录不存在，则创建
        File pictureDirectory = new File(path);
        if (!pictureDirectory.exists()) {
            pictureDirectory.mkdirs();
        }

        String name = MD5Util.MD5(imageUrl);

        if (!StringUtils.isEmpty(name)) {
            pictureName = path + File.separator + name + ".jpg";
        }
        return pictureName;
    }

    /**
     * 得到图片保存目录的本地路径
     * 
     * @param context
     * @return
     */
    public static String getStorePicPath(Context context) {
        // The configured picture save folder is the name used under external storage for
        // user-facing saved pictures.
        String pictureSavePath = ConfigurationFactory.getSetting(context).getPictureSavePath();

        return getStorePicPath(context, pictureSavePath);
    }

    /**
     * Builds <external storage>/[application SD path/]<pathName> without checking whether storage
     * is mounted or creating the folder.
     */
    private static String getStorePicPath(Context context, String pathName) {
        File sdCard = Environment.getExternalStorageDirectory();

        StringBuilder sb = new StringBuilder();
        sb.append(sdCard.getAbsoluteFile());
        sb.append(File.separator);

        // Check the Application SD Card to setting new application sdcard
        // path
        String applicationSDCardPath = ConfigurationFactory.getSetting(context).getApplicationSDCardPath();
        if (applicationSDCardPath != null) {
            sb.append(applicationSDCardPath);
            sb.append(File.separator);
        }
        sb.append(pathName);
        return sb.toString();
    }

    public static String getSmallPicPath(Context context) {
        boolean isSavePicInSDcard = ConfigurationFactory.getSetting(context).isSavePicInSDcard();

        boolean isSDCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        StringBuilder sb = new StringBuilder();

        // External storage is used only when the setting allows it and storage is mounted;
        // otherwise pictures go under the app's internal files folder, so the same setting name
        // can refer to two different places.
        if (isSavePicInSDcard && isSDCardMounted) {
            sb.append(getCachePath(context));
        } else {
            sb.append(context.getFilesDir().getPath());
        }

        sb.append(File.separator);
        sb.append(ConfigurationFactory.getSetting(context).getSmallPicturePath());
        return sb.toString();
    }

    public static String getLargePicPath(Context context) {
        boolean isSavePicInSDcard = ConfigurationFactory.getSetting(context).isSavePicInSDcard();

        boolean isSDCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        StringBuilder sb = new StringBuilder();

        if (isSavePicInSDcard && isSDCardMounted) {
            sb.append(getCachePath(context));
        } else {
            sb.append(context.getFilesDir().getPath());
        }

        sb.append(File.separator);

        sb.append(ConfigurationFactory.getSetting(context).getLargePicturePath());
        return sb.toString();
    }

    public static String getAvatarPath(Context context) {
        boolean isSavePicInSDcard = ConfigurationFactory.getSetting(context).isSavePicInSDcard();

        boolean isSDCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        StringBuilder sb = new StringBuilder();

        if (isSavePicInSDcard && isSDCardMounted) {
            sb.append(getCachePath(context));
        } else {
            sb.append(context.getFilesDir().getPath());
        }

        sb.append(File.separator);
        sb.append(ConfigurationFactory.getSetting(context).getAvatarPath());

        return sb.toString();
    }

    public static String getLargeAvatarPath(Context context) {
        boolean isSavePicInSDcard = ConfigurationFactory.getSetting(context).isSavePicInSDcard();

        boolean isSDCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        StringBuilder sb = new StringBuilder();

        if (isSavePicInSDcard && isSDCardMounted) {
            sb.append(getCachePath(context));
        } else {
            sb.append(context.getFilesDir().getPath());
        }

        sb.append(File.separator);
        sb.append(ConfigurationFactory.getSetting(context).getLargeAvatarPath());

        return sb.toString();
    }

    public static String getAvatarTempPath(Context context) {
        boolean isSavePicInSDcard = ConfigurationFactory.getSetting(context).isSavePicInSDcard();

        boolean isSDCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        StringBuilder sb = new StringBuilder();

        if (isSavePicInSDcard && isSDCardMounted) {
            sb.append(getCachePath(context));
        } else {
            sb.append(context.getFilesDir().getPath());
        }

        sb.append(File.separator);
        sb.append(ConfigurationFactory.getSetting(context).getAvatarTempPath());

        return sb.toString();
    }

    public static String getMyAvatarPath(Context context) {
        boolean isSavePicInSDcard = ConfigurationFactory.getSetting(context).isSavePicInSDcard();

        boolean isSDCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        StringBuilder sb = new StringBuilder();

        if (isSavePicInSDcard && isSDCardMounted) {
            sb.append(getCachePath(context));
        } else {
            sb.append(context.getFilesDir().getPath());
        }

        sb.append(File.separator);
        sb.append(ConfigurationFactory.getSetting(context).getMyAvatarPath());

        return sb.toString();
    }

    /**
     * Root shared by every SD-card cache folder: <external storage>/[application SD path/]<cache
     * path setting>.
     */
    public static String getCachePath(Context context) {
        File sdCard = Environment.getExternalStorageDirectory();

        StringBuilder sb = new StringBuilder();
        sb.append(sdCard.getAbsoluteFile());
        sb.append(File.separator);

        // Check the Application SD Card to setting new application sdcard
        // path
        String applicationSDCardPath = ConfigurationFactory.getSetting(context).getApplicationSDCardPath();
        if (applicationSDCardPath != null) {
            sb.append(applicationSDCardPath);
            sb.append(File.separator);
        }

        sb.append(ConfigurationFactory.getSetting(context).getCachePath());
        return sb.toString();
    }

    /**
     * Follows the same rule as the other cache getters, except the internal fallback is the app's
     * cache folder rather than its files folder.
     */
    public static String getTempPicPath(Context context) {
        boolean isSavePicInSDcard = ConfigurationFactory.getSetting(context).isSavePicInSDcard();

        boolean isSDCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        StringBuilder sb = new StringBuilder();

        if (isSavePicInSDcard && isSDCardMounted) {
            sb.append(getCachePath(context));
        } else {
            sb.append(context.getCacheDir().getPath());
        }

        sb.append(File.separator);
        // The temp subfolder name is fixed in code rather than read from settings.
        sb.append("Temp");
        return sb.toString();
    }

    public static String getStorePicPathInRAM(Context context) {
        File filesDir = context.getFilesDir();
        // Reuses the small-picture folder name, so on a device without SD caching this and
        // getSmallPicPath point to the same internal folder.
        return filesDir.getPath() + File.separator + ConfigurationFactory.getSetting(context).getSmallPicturePath();
    }

    /**
     * 生成临时的图片文件名称
     * 
     * @param context
     * @return
     */
    public static String getStoreTempPicFilePathName(Context context) {
        // The returned path ends in the timestamp name from DateUtils.getTimeFileName plus .jpg.
        String tempPicPath = getTempPicPath(context);

        StringBuilder sb = new StringBuilder(tempPicPath);
        sb.append(File.separator);

        File tempPicturePath = new File(sb.toString());
        if (!tempPicturePath.exists()) {
            tempPicturePath.mkdirs();
        }
        // Called on every request; createNoMediaFile skips the work when the marker already
        // exists.
        createNoMediaFile(sb.toString());

        sb.append(DateUtils.getTimeFileName());
        sb.append(".jpg");
        return sb.toString();
    }

    /**
     * 得到处理结果图片的文件路径
     * 
     * @param context
     * @return
     */
    public static String getStoreResultPicFilePathName(Context context) {
        // The base name is fixed, so each call returns the same path and each new result written
        // there replaces the last one.
        return getStorePicFilePathName(context, PIC_RESULT_FILENAME);
    }

    /**
     * 保持改变图片尺寸后的图像， 如果连接方式为无线网络，则最大长度为725×825像素；如果连接方式为其他{移动无线网络}，
     * 则保存图片的最大宽高为475×480
     * 
     * @param context
     * @param picFilePath
     */
    public static boolean fixPicSize(Context context, String picFilePath) {
        // Resizes the picture in place: the scaled bitmap is written back over picFilePath. False
        // comes back for a null path, when saving fails, or when anything throws.
        boolean isSuccess = false;

        if (picFilePath == null) {
            return isSuccess;
        }

        try {
            // 连接类型2为无线网络
            if (ContextUtils.getConnectionType(context) == 2) {
                Log.v("CONNECTIONTYPE_WIFI", "CONNECTIONTYPE_WIFI");

                // 根据手机的尺寸对图片进行裁剪大小
                Bitmap newBitmap = BitmapUtils.resizeBitmap(picFilePath, MAX_PICTURE_WIDTH, MAX_PICTURE_HEIGHT);

                // 保存裁剪后的图片
                isSuccess = BitmapUtils.saveBitmap(context, newBitmap, picFilePath);
            } else {
                // Non-wireless connections get the smaller 475×480 bound.
                Bitmap newBitmap = BitmapUtils.resizeBitmap(picFilePath, MAX_PICTURE_WIDTH_MOBILE,
                        MAX_PICTURE_HEIGHT_MOBILE);
                isSuccess = BitmapUtils.saveBitmap(context, newBitmap, picFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /*
     * 按需设置图片大小并旋转，保存到新路径
     */
    public static boolean fixPicSize(Context context, String picFilePath, String newPath, boolean resize,
            int rotate) {
        // Unlike the two-argument overload, the source file is only read and the result goes to
        // newPath. Rotation is applied after any resize.
        boolean isSuccess = false;
        if (picFilePath == null) {
            return isSuccess;
        }
        Bitmap newBitmap = null;
        try {
            // With resize off, the full image is decoded, which keeps its original dimensions.
            if (resize) {
                // 连接类型2为无线网络
                if (ContextUtils.getConnectionType(context) == 2) {
                    Log.v("CONNECTIONTYPE_WIFI", "CONNECTIONTYPE_WIFI");
                    newBitmap = BitmapUtils.resizeBitmap(picFilePath, MAX_PICTURE_WIDTH, MAX_PICTURE_HEIGHT);
                } else {
                    newBitmap = BitmapUtils.resizeBitmap(picFilePath, MAX_PICTURE_WIDTH_MOBILE, MAX_PICTURE_HEIGHT_MOBILE);
                }
            } else {
                try {
                    // A decode that throws is printed and leaves newBitmap null, and that null is
                    // then passed to saveBitmap.
                    newBitmap = BitmapFactory.decodeFile(picFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A rotate of 0 skips rotation; getPictureDegree returns 0, 90, 180 or 270, so its
            // value can be passed straight in.
            if (newBitmap != null && rotate != 0) {
                Bitmap rotateBitmap = null;
                rotateBitmap = BitmapUtils.rotateBitmap(newBitmap, rotate);
                // The unrotated bitmap is recycled once the rotated copy exists, since only the
                // rotated one is kept and saved.
                if (newBitmap != null && !newBitmap.isRecycled()) {
                    try {
                        newBitmap.recycle();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                newBitmap = rotateBitmap;
            }

            // The result is whatever saveBitmap reports for newPath; an exception anywhere above
            // leaves it false.
            isSuccess = BitmapUtils.saveBitmap(context, newBitmap, newPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /*
     * 设置图片大小并按图片大小选择压缩质量保存
     */
    public static String fixPicSizeAndSave(Context context, Bitmap bmp) {
        // Returns the path chosen by BitmapUtils.saveAndGetBitmapPath, or null for a null bitmap
        // or any exception.
        String newPicPath = null;

        if (bmp == null) {
            return newPicPath;
        }
        try {
            // 连接类型2为无线网络
            if (ContextUtils.getConnectionType(context) == 2) {
                Log.v("CONNECTIONTYPE_WIFI", "CONNECTIONTYPE_WIFI");

                // 根据手机的尺寸对图片进行裁剪大小
                Bitmap newBitmap = BitmapUtils.resizeBitmap(bmp, MAX_PICTURE_WIDTH, MAX_PICTURE_HEIGHT);

                // The resized bitmap is first encoded at quality 100 into memory only to measure
                // its size; that buffer is not what gets saved.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bmpData = baos.toByteArray();
                // The division is integer division before widening, so the size is whole
                // kilobytes; 250,000 bytes gives 244, which is over 200 and so selects quality 85.
                double bitmapSize = bmpData.length / 1024;

                Log.v("bitmap.size", String.valueOf(bitmapSize));

                if (bitmapSize > 200) {
                    newPicPath = BitmapUtils.saveAndGetBitmapPath(context, newBitmap, 85);
                } else {
                    newPicPath = BitmapUtils.saveAndGetBitmapPath(context, newBitmap, 100);
                }
            } else {
                Bitmap newBitmap = BitmapUtils.resizeBitmap(bmp, MAX_PICTURE_WIDTH_MOBILE, MAX_PICTURE_HEIGHT_MOBILE);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bmpData = baos.toByteArray();
                double srcSize = bmpData.length / 1024;

                Log.v("bitmap.size", String.valueOf(srcSize));

                // Mobile bands: over 350 KB saves at 75, under 80 KB at 100, anything from 80 to
                // 350 at 80; for example 90,000 bytes gives 87 KB and quality 80.
                if (srcSize > 350) {
                    newPicPath = BitmapUtils.saveAndGetBitmapPath(context, newBitmap, 75);
                } else if (srcSize < 80) {
                    newPicPath = BitmapUtils.saveAndGetBitmapPath(context, newBitmap, 100);
                } else {
                    newPicPath = BitmapUtils.saveAndGetBitmapPath(context, newBitmap, 80);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newPicPath;
    }

    /**
     * 得到图片保存目录下以.jpg结尾的文件路径
     * 
     * @param context
     * @param picfilename
     * @return
     */
    public static String getStorePicFilePathName(Context context, String picfilename) {
        // The name is placed in the configured picture save folder on external storage, with .jpg
        // added.
        String picturePath = ConfigurationFactory.getSetting(context).getPictureSavePath();
        return getStoreaFileName(context, picfilename, picturePath, false);
    }

    /**
     * Builds <external storage>/[application SD path/]<pathName>/<picfilename>.jpg and makes the
     * folder if missing; the only caller in this file passes addNoMediaFile as false.
     */
    private static String getStoreaFileName(Context context, String picfilename, String pathName, boolean addNoMediaFile) {
        File sdCard = Environment.getExternalStorageDirectory();

        StringBuilder sb = new StringBuilder();
        sb.append(sdCard.getAbsoluteFile());
        sb.append(File.separator);

        // Check the Application SD Card to setting new application sdcard
        // path
        String applicationSDCardPath = ConfigurationFactory.getSetting(context).getApplicationSDCardPath();
        if (applicationSDCardPath != null) {
            sb.append(applicationSDCardPath);
            sb.append(File.separator);
        }
        sb.append(pathName);

        if (addNoMediaFile) {
            createNoMediaFile(sb.toString());
        }

        sb.append(File.separator);

        // mkdirs runs on the folder path with its trailing separator, before the file name is
        // appended.
        File tempPicturePath = new File(sb.toString());
        if (!tempPicturePath.exists()) {
            tempPicturePath.mkdirs();
        }
        sb.append(picfilename);
        sb.append(".jpg");
        return sb.toString();
    }

    public static String saveFile(Context context, String srcFile, String destPath, String imageUrl) {
        String filePath = null;

        // A missing source yields null before any name is built or folder is touched.
        File srcPicture = new File(srcFile);
        if (!srcPicture.exists()) {
            return null;
        }

        /**
         *设置保存文件名
         * */
        
        filePath = getStorePicName(context, destPath, imageUrl);
        // getStorePicName adds a numeric suffix on name clashes, so this copy never replaces an
        // existing file. Because neither method creates destPath, that folder must already exist,
        // or createNewFile throws and the result is null.
        if (filePath != null) {
            try {
                File dstPicture = new File(filePath);
                if (!dstPicture.exists()) {
                    dstPicture.createNewFile();
                }

                FileUtils.copyFile(srcPicture, dstPicture);

                Uri uri = Uri.parse("file://" + filePath);
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                context.sendBroadcast(scanIntent);
            } catch (Exception e) {
                // Any failure while creating, copying or broadcasting turns the result into null,
                // though a partly copied file may remain.
                filePath = null;
            }
        }

        return filePath;
    }

    /**
     * Same flow as saveFile, but getStorePicNameNew creates the folder and keeps the plain name,
     * so a same-named file is overwritten by the copy.
     */
    public static String saveFileOrCover(Context context, String srcFile, String destPath, String imageUrl) {
        String filePath = null;

        File srcPicture = new File(srcFile);
        if (!srcPicture.exists()) {
            return null;
        }

        // 设置保存文件名
        filePath = getStorePicNameNew(context, destPath, imageUrl);
        if (filePath != null) {
            try {
                File dstPicture = new File(filePath);
                if (!dstPicture.exists()) {
                    dstPicture.createNewFile();
                }

                FileUtils.copyFile(srcPicture, dstPicture);

                Uri uri = Uri.parse("file://" + filePath);
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                context.sendBroadcast(scanIntent);
            } catch (Exception e) {
                filePath = null;
            }
        }

        return filePath;
    }

    /**
     * 把图片下载到文件中，用来存储图片的URL路径的MD5码做文件名
     * 
     * @param context
     * @param imageUrl
     * @return
     */
    public static String downLoadImageSelectively(Context context, String imageUrl) {
        String imageFile = null;

        if (imageUrl != null) {
            // Passing a null path puts the file in internal storage under the small-picture folder
            // name, keyed by the URL's MD5.
            imageFile = createPicMD5NameFromUrl(context, null, imageUrl);

            if (imageFile != null) {
                File pictureFile = new File(imageFile);

                // 如果下载的图片已经存在，则不再下载
                if (!pictureFile.exists() || pictureFile.length() <= 100) {
                    // A file of 100 bytes or less counts as not usable and is downloaded again, so
                    // an earlier incomplete download is retried.
                    int result = ImageUtils.downloadBitmap(context, imageUrl, imageFile);
                    // On failure null is returned but the file at imageFile is not deleted here,
                    // unlike downLoadImage(Context, String).
                    if (result != ImageUtils.IMAGE_RESULT_SUCCESS) {
                        imageFile = null;
                    }
                }
            }
        }

        return imageFile;
    }

    /**
     * 下载图片并保存到文件中 主要用于保存图片内容是从网上获取到的字节流，而不是从网上URL
     * 
     * 如果传入的bitmap为NULL，则返回NULL
     * 
     * @param context
     * @param bitmap
     * @param fileName
     * @return 保存后的文件路径
     */
    public static String downLoadImage(Context context, Bitmap bitmap, String fileName) {

        // The path is built before the null check, so a null bitmap still reads the settings but
        // creates nothing.
        String path = getStorePicPath(context);
        if (bitmap == null) {
            return null;
        }

        // 如果目录不存在，则创建
        File pictureDirectory = new File(path);
        if (!pictureDirectory.exists()) {
            pictureDirectory.mkdirs();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(fileName).append(".jpg");

        // 如果图片已经存在，则先删除
        String filePath = path + File.separator + sb.toString();
        File file = new File(filePath);
        // The existing file is deleted and recreated, so each call replaces the previous image of
        // that name.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = null;

        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            // The bitmap is written as PNG at quality 100 even though the name ends in .jpg.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();

        } catch (IOException e1) {
            e1.printStackTrace();
            filePath = null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }

        // A caller gets null when the bitmap is null or when writing threw IOException.
        return filePath;
    }

    /**
     * 从URL下载图片并保存到文件中，下载失败时删除该文件
     * 
     * @param context
     * @param url
     * @return
     */
    public static String downLoadImage(Context context, String url) {
        // The name is the URL's own last segment under the external picture save folder, so a
        // second download of the same URL replaces the first.
        String path = getStorePicNameNew(context, null, url);
        if (path == null) {
            return null;
        }

        // On any result other than success the partly written file is removed, so callers never
        // get a path to a broken image.
        int result = ImageUtils.downloadBitmap(context, url, path);
        if (result != ImageUtils.IMAGE_RESULT_SUCCESS) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            return null;
        }

        return path;
    }

    /**
     * 下载图片并保存到文件中 主要用于保存图片内容是从网上获取到的字节流，而不是从网上URL
     * 
     * 如果传入的bitmap为NULL，则返回NULL
     * 
     * @param context
     * @param bitmap
     * @param fileName
     * @return 保存后的文件路径
     */
    public static String downLoadImage(Context context, Bitmap bitmap, String fileName, boolean storeInSDcard) {

        String path = null;

        // The folder depends only on whether external storage is mounted: the picture save folder
        // if so, the internal small-picture folder if not.
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (exist) {
            path = getStorePicPath(context);
        } else {
            path = getStorePicPathInRAM(context);
        }
        if (bitmap == null) {
            return null;
        }

        // 如果目录不存在，则创建
        File pictureDirectory = new File(path);
        if (!pictureDirectory.exists()) {
            pictureDirectory.mkdirs();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(fileName).append(".jpg");

        // 如果图片已经存在，则先删除
        String filePath = path + File.separator + sb.toString();
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = null;

        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();

        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }

        return filePath;
    }

    /**
     * 为目录添加一个不发生媒体扫描的文件
     */
    public static void createNoMediaFile(String path) {
        // The marker file is named ".nomedia", which tells the Android media scanner to skip the
        // folder. Creation errors, such as a missing folder, are only printed.
        File file = new File(path + File.separator + NOMEDIA_FILENAME);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 得到图像的旋转角度，如果方向正常，返回0
     */
    public static int getPictureDegree(String imagePath) {
        // Returns 0 when the file cannot be read, because the IOException is caught and degree
        // keeps its starting value.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int picOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation values map to degrees; mirrored or transposed
            // orientations and a missing tag, which defaults to ORIENTATION_NORMAL, all give 0.
            switch (picOrientation) {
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
                degree = 0;
                break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Rewrites the EXIF orientation tag as normal and saves it into the file; read errors are only
     * printed.
     */
    public static void setPictureDegreeZero(String imagePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            // Once the pixels have been rotated, for example with fixPicSize's rotate argument,
            // resetting this tag keeps viewers that honor EXIF from rotating the image a second
            // time.
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
