/*
 * Lets the user change an avatar by picking a gallery image, taking a camera photo or asking a
 * DeleteListener to remove it. showChooseDialog shows a menu whose taps reach handleOption, which
 * starts gallery, camera or crop activities under request codes 3021, 3022 and 4023; their results
 * arrive here only through the public onActivityResult, which the host has to call. The tempPath
 * field carries the target file from each launch to its result branch, and sourceType chooses
 * among cropping, onSavedPath, a PickedListener or a ProgressTask upload. loadData reports bitmaps
 * as progress and onLoadProgress displays each, recycling the one before.
 */
package cn.ralvonex.android.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.PackageUtils;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.PhotoBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.http.PhotoUploader;
import cn.ralvonex.listener.CountListener;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.BitmapUtils;
import cn.ralvonex.util.CacheCleaner;
import cn.ralvonex.util.PictureFileManager;
import cn.ralvonex.util.UiHelper;
import cn.ralvonex.util.UrlCodec;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 修改用户头像
 */
public class AvatarPicker implements CountListener, ProgressLoadListener {
    /**
     * 当前上下文
     */
    private final Activity activity;
    /**
     * 登陆用户的SessionInfo
     */
    private final SessionInfo session;
    /**
     * 记录上传头像次数
     */
    private int attempt = 0;
    /**
     * 是否可以进行删除操作
     */
    private boolean hasOptions = false;
    /**
     * 显示图片的图像视图
     */
    private ImageView imageView;
    /**
     * 配置图像显示的选项
     */
    private final DisplayImageOptions displayOptions;
    /**
     * 登录用户
     */
    private final User user;
    /**
     * 图像选择事件监听
     */
    private final DialogInterface.OnClickListener dialogClickListener = new PickerClickListener(this);
    /**
     * 头像删除处理事件监听
     */
    private DeleteListener deleteListener;
    /**
     * 图片选择完成事件监听
     */
    private PickedListener uploadListener;
    /**
     * 开始事件监听
     */
    private StartListener startListener;
    /**
     * 是否包含截取操作？
     */
    private boolean cropEnabled;
    /**
     * 待处理的选项
     */
    private int pendingOption;
    /**
     * 照片返回承载数据
     */
    private PhotoBo photoBo;
    /**
     * 当前头像存储路径
     */
    private String imagePath;
    /**
     * 来源类型
     */
    private int sourceType = 2211;
    /**
     * 是否需要限制操作
     */
    private boolean limited = false;

    /**
     * Launches picker, camera and crop intents in place of the activity only when sourceType is
     * 2213 and this is non-null, so those results arrive at the fragment's onActivityResult.
     */
    private Fragment fragment;

    /**
     * When true, choosing the gallery item hands the pendingOption stored by showChooseDialog to
     * onPendingOption instead of calling pickFromGallery.
     */
    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    /**
     * 设置图片选择监听
     *
     * @param listener PickedListener
     */
    public void setUploadListener(PickedListener listener) {
        // A non-null listener receives a file URI string for gallery or camera images in the
        // branches that would otherwise upload through ProgressTask; the crop result branch still
        // uploads directly.
        this.uploadListener = listener;
    }

    /**
     * 设置删除监听
     *
     * @param deleteListener DeleteListener
     */
    public void setDeleteListener(DeleteListener deleteListener) {
        // Invoked from handleOption when dialog item 2 is chosen; with no listener set that item
        // does nothing.
        this.deleteListener = deleteListener;
    }

    /**
     * 初始化选择对话框
     *
     * @param activity   Activity
     * @param session    SessionInfo
     * @param imageView  ImageView
     * @param sourceType int
     */
    public AvatarPicker(Activity activity, SessionInfo session, ImageView imageView,
                        int sourceType) {
        super();
        this.activity = activity;
        this.session = session;
        // The user is loaded from the session once here and kept in a final field, so every upload
        // from this instance uses that user.
        this.user = UserSession.loadUser(session);
        this.imageView = imageView;
        this.sourceType = sourceType;
        // Caches decoded images in memory and on disk; RGB_565 stores two bytes per pixel without
        // alpha, half the memory of ARGB_8888.
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                                                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                                                            .build();
    }

    public AvatarPicker(Activity activity, SessionInfo session, int sourceType) {
        // Passes no image view, so onLoadProgress keeps the latest bitmap but draws nothing.
        this(activity, session, null, sourceType);
    }

    /**
     * 处理对话框中选中的选项
     *
     * @param which 选项序号
     */
    void handleOption(int which) {
        // Item positions follow the string array chosen in showChooseDialog: 0 gallery, 1 camera,
        // 2 delete; any other index is ignored.
        switch (which) {
            case 0:
                // While limited is set, both ways of adding an image are refused with a toast, but
                // deletion stays available.
                if (limited) {
                    UiHelper.showToastResId(activity, R.string.maxpicturetips);
                    break;
                }
                if (cropEnabled) {
                    onPendingOption(pendingOption);
                    break;
                }
                pickFromGallery();
                break;
            case 1:
                if (limited) {
                    UiHelper.showToastResId(activity, R.string.maxpicturetips);
                    break;
                }
                captureFromCamera();
                break;
            case 2:
                // Deletion needs both the option flag and a listener; otherwise the tap only
                // closes the dialog, which PickerClickListener has already dismissed.
                if (hasOptions && deleteListener != null) {
                    deleteListener.onDelete();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示选择对话框
     *
     * @param hasOptions 是否提供删除选项
     */
    public void showChooseDialog(boolean hasOptions, boolean isLimited, int pendingOption) {
        // Stored state is read later by handleOption when the user taps an item, so it must be set
        // before the dialog is shown.
        this.pendingOption = pendingOption;
        this.hasOptions = true;
        this.limited = isLimited;
        // The hasOptions argument only selects between two menu arrays; their item positions must
        // match the indices handled in handleOption.
        String[] options = hasOptions ? activity.getResources()
                                                .getStringArray(R.array.local_photo_menu_add_image2)
                : activity.getResources().getStringArray(R.array.local_photo_menu_add_image);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity) //
                .setTitle(R.string.photo_select) //
                .setItems(options, dialogClickListener);
        builder.show();
    }

    /**
     * 根据请求码进行错误提示
     *
     * @param code int
     */
    public void showErrorMessage(int code) {
        // Codes are this class's request codes, so a non-OK result for the gallery (3021) shows
        // the too-large toast, camera (3022) the storage toast and crop (4023) the no-network
        // toast; 3025 and 3026 share the first message.
        switch (code) {
            case 3021:
            case 3025:
            case 3026:
                UiHelper.showToastResId(activity, R.string.pic_toast_load_error_too_large);
                break;
            case 3022:
                UiHelper.showToastResId(activity, R.string.pic_toast_no_enough_storage_space);
                break;
            case 4023:
                UiHelper.showToastResId(activity, R.string.no_net_can_not_upload);
                break;
            default:
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Any cancelled or failed result goes to showErrorMessage with its request code and stops
        // here; every branch below assumes RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            showErrorMessage(requestCode);
            return;
        }
        // 选择已有图片
        if (requestCode == 3021) {
            // A null intent or an unresolvable URI ends the pick without any message.
            if (result == null) {
                return;
            }
            String path = getRealPath(result.getData());
            if (path == null) {
                return;
            }
            path = UrlCodec.urlDecode(path);
            // The picked file becomes the current image; the previous upload result and attempt
            // counter are cleared because they belonged to the old image.
            imagePath = path;
            photoBo = null;
            attempt = 0;
            // For 2212 the gallery file is first copied into a new temporary file and cropImage
            // works from that copy; if the copy throws, the pick is abandoned with only a logged
            // stack trace.
            if (sourceType == 2212) {
                String savedPath = PictureFileManager.createTempPicturePath(activity);
                File saveFile = new File(savedPath);
                try {
                    saveFile.createNewFile();
                    CacheCleaner.copyFile(new File(imagePath), saveFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                imagePath = savedPath;
                cropImage(imagePath);
            } else if (sourceType == 2214) {
                onSavedPath(imagePath);
            } else {
                // Other source types either give the picked file's URI to the listener or upload
                // the path through ProgressTask with this picker as callback.
                if (uploadListener != null) {
                    Uri uri = Uri.fromFile(new File(imagePath));
                    uploadListener.onPicked(uri.toString());
                } else {
                    new ProgressTask(activity, session, this, imagePath,
                            activity.getString(R.string.avatar_uploading)).execute();
                }
            }
        }
        // 选择已经裁剪过的图片
        else if (requestCode == 4023) {
            // tempPath was set by cropImage or cropTempFile to the crop output file before the
            // crop activity started.
            imagePath = tempPath;
            if (imagePath == null) {
                return;
            }
            // An output file that cannot be decoded, for example one left empty by createNewFile,
            // ends the flow without feedback.
            Bitmap bitmap = decodeBitmap(imagePath);
            if (bitmap == null) {
                return;
            }
            // For 2213 a StartListener, if one is set, is told before the upload begins.
            if (2213 == sourceType && startListener != null) {
                startListener.onStart();
            }
            // The cropped result is uploaded as an in-memory bitmap rather than as a path.
            new ProgressTask(activity, session, this, bitmap,
                    activity.getString(R.string.avatar_uploading)).execute();

        } else if (requestCode == 3022) {
            // tempPath holds the file captureFromCamera asked the camera to write; without it
            // there is nothing to read, so the 3022 error toast is shown.
            if (tempPath == null) {
                showErrorMessage(requestCode);
                return;
            }
            // Camera photos are cropped for 2213 and 2212, passed to onSavedPath for 2214, and
            // otherwise handed to the listener or uploaded directly.
            if (sourceType == 2213
                    || sourceType == 2212) {
                cropImage(tempPath);
            } else if (sourceType == 2214) {
                onSavedPath(tempPath);
            } else {
                if (uploadListener != null) {
                    Uri uri = Uri.fromFile(new File(tempPath));
                    uploadListener.onPicked(uri.toString());
                } else {
                    // Only the direct upload branch makes the photo current and clears upload
                    // state; the listener branch leaves imagePath as it was.
                    imagePath = tempPath;
                    photoBo = null;
                    attempt = 0;
                    new ProgressTask(activity, session, this, tempPath,
                            activity.getString(R.string.avatar_uploading)).execute();
                }
            }
        }
    }

    /**
     * 保存图片后路径处理
     *
     * @param cPath 图片路径
     */
    private void onSavedPath(String cPath) {
    }

    /**
     * 获取系统相册选中图片的实际路径
     *
     * @param uri Uri
     * @return String
     */
    private String getRealPath(Uri uri) {
        // Returns null for a scheme-less URI, a failed MediaStore lookup, or a file URI whose path
        // does not exist; schemes other than content and file also give null.
        String path = null;
        String uriString = uri.getScheme();
        if (uriString == null) {
            return path;
        }
        if (uriString.equals(ContentResolver.SCHEME_CONTENT)) {
            Cursor cursor = null;
            try {
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                // Content URIs are resolved through the MediaStore DATA column; any exception
                // here, including a null cursor or an empty result at moveToFirst, is caught and
                // leaves path null.
                cursor = activity.getContentResolver()
                                        .query(uri, filePathColumns, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumns[0]);
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uriString.equals(ContentResolver.SCHEME_FILE)) {
            path = uri.getPath();
            if (!new File(path).exists()) {
                String outLocation = uri.toString();
                if (outLocation.startsWith("file:///")) {
                    path = outLocation.substring(7);
                } else if (outLocation.startsWith("file://")) {
                    path = outLocation.substring(6);
                } else {
                    path = null;
                }
                if (path != null) {
                    File file = new File(path);
                    // The fallback path is accepted only if that file exists as well.
                    if (!file.exists()) {
                        path = null;
                    }
                }
            }
        }
        return path;
    }

    private void onPendingOption(int pendingOption) {
    }

    /**
     * 从系统相册获取照片
     */
    private void pickFromGallery() {
        try {
            // For 2213 and 2212 the gallery route becomes a combined pick-and-crop request whose
            // result arrives as 4023 rather than 3021.
            if (sourceType == 2213
                    || sourceType == 2212) {
                cropTempFile();
            } else {
                Intent intent;
                // Below API 19 a GET_CONTENT request limited to openable images is used; from 19
                // on the MediaStore picker is used directly; both return a URI that getRealPath
                // resolves.
                if (android.os.Build.VERSION.SDK_INT < 19) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                }
                if (sourceType == 2213 && fragment != null) {
                    fragment.startActivityForResult(intent, 3021);
                } else {
                    activity.startActivityForResult(intent, 3021);
                }
            }
        } catch (ActivityNotFoundException e) {
            // Shown when no installed activity can handle the intent.
            UiHelper.showToastResId(activity, R.string.activity_not_found);
        }
    }

    /**
     * 从相机获取照片
     */
    private void captureFromCamera() {
        // Without mounted external storage the camera is never started and tempPath keeps its
        // earlier value.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            UiHelper.showToastResId(activity, R.string.note_no_sdcard);
        } else {
            try {
                // The path is stored before launching so the 3022 result branch can find the
                // photo; the file is created empty first, and a creation failure is only logged.
                tempPath = PackageUtils.getTempImagePath(activity);
                File file = new File(tempPath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to this file instead of
                // returning a thumbnail in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

                if (sourceType == 2213 && fragment != null) {
                    fragment.startActivityForResult(intent, 3022);
                } else {
                    activity.startActivityForResult(intent, 3022);
                }
            } catch (ActivityNotFoundException e) {
                UiHelper.showToastResId(activity, R.string.activity_not_found);
            }
        }
    }

    private void cropTempFile() {
        // Creates an empty temp file as the crop destination and records it in tempPath, which the
        // 4023 branch decodes.
        tempPath = PictureFileManager.createTempPicturePath(activity);
        File file = new File(tempPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // start crop modify photo
        startCrop(Uri.fromFile(file), 160, 160, 4023);
    }

    private void cropImage(String path) {
        // Crops an existing file into a new 160 by 160 temp file; tempPath is switched to that
        // output before the crop starts, so the 4023 branch reads the cropped copy, not the
        // source.
        Uri source = Uri.fromFile(new File(path));
        String savedPath = PictureFileManager.createTempPicturePath(activity);
        Uri uri = Uri.fromFile(new File(savedPath));
        tempPath = savedPath;
        startCropWithOutput(source, uri, 160, 160, 4023);
    }

    /**
     * 图片裁剪
     *
     * @param uri     Uri
     * @param outputX int
     * @param outputY int
     * @param type    int
     */
    private void startCrop(Uri uri, int outputX, int outputY, int type) {
        // Combines picking and cropping in one request: the chosen gallery image is cropped to a
        // 1:1 square of outputX by outputY and written to the given URI, since return-data is
        // false.
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);

            if (sourceType == 2213 && fragment != null) {
                fragment.startActivityForResult(intent, type);
            } else {
                activity.startActivityForResult(intent, type);
            }
        } catch (ActivityNotFoundException e) {
            UiHelper.showToastResId(activity, R.string.activity_not_found);
        }
    }

    private void startCropWithOutput(Uri source, Uri output, int outputX, int outputY, int type) {
        try {
            // Sends an already known source image to the system crop action; unlike startCrop the
            // user does not choose an image, and face detection is switched off.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(source, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);

            if (sourceType == 2213 && fragment != null) {
                fragment.startActivityForResult(intent, type);
            } else {
                activity.startActivityForResult(intent, type);
            }
        } catch (ActivityNotFoundException e) {
            UiHelper.showToastResId(activity, R.string.activity_not_found);
        }
    }

    /**
     * 解析指定路径的图片为Bitmap位图
     *
     * @param cameraPath String
     * @return Bitmap
     */
    private Bitmap decodeBitmap(String cameraPath) {
        // Returns null if the file cannot be opened or decoded; the stream is closed in every
        // case.
        Bitmap bitmap = null;
        Uri uri = Uri.fromFile(new File(cameraPath));
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 调整reducedSize大小,上传服务器
     *
     * @param filePath String
     */
    public PhotoBo prepareAvatar(String filePath, int reducedSize, boolean replaceToAvatarServer) {
        // Scales the file into a new temp picture and uploads that copy with this picker as
        // listener; null is returned if the source is missing, scaling fails, or the upload result
        // is absent or unsuccessful.
        PhotoBo result = null;
        File file = new File(filePath);
        if (!file.exists()) {
            return result;
        }

        String localSavePath = PictureFileManager.createTempPicturePath(activity);
        boolean success;
        File saveFile;
        // Compression is forced above a size threshold that depends on the network type: 160000
        // bytes when getNetworkType returns 2, 86000 otherwise, so a 100000-byte file is
        // compressed only in the second case.
        if (2 == UiHelper.getNetworkType(activity)) {
            boolean sCompress = false;
            if (file.length() > 160000) {
                sCompress = true;
            }
            success = PictureFileManager.saveScaledPicture(activity, filePath, localSavePath,
                    sCompress, reducedSize);
            if (!success) {
                return result;
            }
            saveFile = new File(localSavePath);
        } else {
            boolean sCompress = false;
            if (file.length() > 86000) {
                sCompress = true;
            }
            success = PictureFileManager.saveScaledPicture(activity, filePath, localSavePath,
                    sCompress, reducedSize);
            if (!success) {
                return result;
            }
            saveFile = new File(localSavePath);
        }
        if (saveFile.exists()) {
            ApiResult apiResult = PhotoUploader.uploadPhoto(activity, saveFile, user, this,
                    replaceToAvatarServer);
            // The upload result's data is cast to PhotoBo, so a successful ApiResult must carry
            // that type.
            if (apiResult != null && apiResult.isSuccess()) {
                result = (PhotoBo) apiResult.getData();
            }
        }

        return result;
    }

    /**
     * Shared between the methods that launch the camera or crop and onActivityResult: it names the
     * file the pending 3022 or 4023 result should read, and each new launch overwrites it.
     */
    private String tempPath = null;

    @Override
    public Object loadData(LoadDataTask sender, Object key) {
        // Handles keys by type: a path is decoded with a 120 by 120 target, an Integer width
        // rescales the stored bitmap, a Bitmap is passed through and a Uri is loaded; each result
        // is reported as progress and null is always returned.
        if (key instanceof String) {
            Bitmap loadBitmap = BitmapUtils.decodeSampledFile((String) key, 120, 120);
            if (loadBitmap != null) {
                sender.reportProgress(loadBitmap);
            }
        }
        if (key instanceof Integer) {
            // Scaling needs a bitmap already stored by onLoadProgress; before that an Integer key
            // yields nothing.
            if (bitmap == null) {
                return null;
            }
            int newWidth = (Integer) key;
            Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, newWidth);
            if (scaledBitmap != null) {
                sender.reportProgress(scaledBitmap);
            }
        }
        if (key instanceof Bitmap) {
            Bitmap scaledBitmap = (Bitmap) key;
            if (scaledBitmap != null) {
                sender.reportProgress(scaledBitmap);
            }
        }
        if (key instanceof Uri) {
            Uri uri = (Uri) key;
            Bitmap loadBitmap = null;
            try {
                loadBitmap = BitmapUtils.loadBitmap(activity, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (loadBitmap != null) {
                // For 2214 the loaded image is written to storage and its path recorded instead of
                // being reported for display.
                if (sourceType == 2214) {
                    imagePath = BitmapUtils.saveAndGetBitmapPath(activity, loadBitmap);
                    onSavedPath(imagePath);
                } else {
                    sender.reportProgress(loadBitmap);
                }

            }
        }

        return null;
    }

    private Bitmap bitmap = null;

    @Override
    public void onLoadProgress(Object sender, Object... args) {
        // Only the first argument is used, and it must be a Bitmap.
        Bitmap loadBitmap = (Bitmap) args[0];
        if (imageView != null) {
            imageView.setImageBitmap(loadBitmap);
            imageView.setVisibility(View.VISIBLE);
        }
        // The previous bitmap is recycled only after the view has been given the new one, so the
        // view is not left drawing the recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        bitmap = loadBitmap;
    }

    @Override
    public void onLoadComplete(Object sender, Object data) {
        // Only an Exception as the completion data produces the error toast; any other result is
        // ignored.
        if (data == null || !(data instanceof Exception)) {
            return;
        }
        UiHelper.showToastResId(activity, R.string.activity_user_load_title);
    }

    @Override
    public void onLoadCancelled(Object sender) {

    }

    @Override
    public void onCountChanged(int count) {

    }
}
