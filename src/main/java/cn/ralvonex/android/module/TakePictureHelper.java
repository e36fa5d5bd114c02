/*
 * Lets a screen get one picture from the camera, the gallery or an in-app picker. The picture can
 * be cropped square or passed to PictureDealActivity, then shown in an ImageView and uploaded as a
 * post picture, avatar or message picture. A caller opens a chooser with a takePicture overload or
 * directTakePicture, which starts another activity with a request code. The host must pass that
 * result to onActivityResult, which routes it by request code and by the helper's type. Display
 * goes through LoadDataAsyncTaskEx with this object as listener: onGetAsyncLoadData turns a path,
 * rotation, bitmap or Uri into a Bitmap, and onAsyncLoadUpdateDataProcess shows it and replaces
 * mBitmap. The fields mPictureFilePath, mPictureUploadPhotoBo, mBitmap, mRotate and
 * mTempPicFilePath carry state between these steps, and saveInstanceState/restoreInstanceState
 * keep most of it across recreation.
 */
package cn.ralvonex.android.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.data.ImageItem;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.ui.PictureDealActivity;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.PhotoBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.module.ProgressListener;
import cn.ralvonex.network.FileUploadHelper;
import cn.ralvonex.task.AsyncLoadDataListenerEx;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.BitmapUtils;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.FileUtils;
import cn.ralvonex.util.PictureUtils;
import cn.ralvonex.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 拍照帮助类
 */
public class TakePictureHelper implements AsyncLoadDataListenerEx, ProgressListener {

    private final static String TAG = TakePictureHelper.class.getSimpleName();

    /** 拍照的类型:发帖照片 **/
    public final static int TYPE_ISSUEPICTURE = 2211;

    /** 拍照的类型:头像 **/
    public final static int TYPE_USERAVATAR = 2212;

    /** 拍照的类型:微社区头像 **/
    public final static int TYPE_MICROBBSICON = 2213;

    /** 拍照的类型：私信聊天 **/
    public final static int TYPE_MESSAGEPICTURE = 2214;

    /** 头像的裁剪的宽度 **/
    private static final int AVATARCROP_X = 180;

    /** 头像的裁剪的高度 **/
    private static final int AVATARCROP_Y = 180;

    private final static String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Bundle keys shared by saveInstanceState and restoreInstanceState; both must use the same
     * keys or a restored helper silently comes back empty.
     */
    private final static String INSTANCE_STATE_FILEPATH = "instance_state_filepath";

    private final static String INSTANCE_STATE_ROTATE = "instance_state_roate";

    private final static String INSTANCE_STATE_PHOTO_SURL = "instance_state_photo_surl";

    private final static String INSTANCE_STATE_PHOTO_MURL = "instance_state_photo_murl";

    private final static String INSTANCE_STATE_PHOTO_LURL = "instance_state_photo_lurl";

    private final static String INSTANCE_STATE_BITMAP = "instance_state_bitmap";

    /**
     * Chooses the route after a picture arrives: avatar and microbbs types are cropped square, the
     * message type goes to PictureDealActivity, and the other types are loaded or handed to the
     * selection listener.
     */
    private int type = TYPE_ISSUEPICTURE;

    private final Activity activity;

    private final Configuration configuration;

    private final User user;

    private ImageView mImageView;

    private Fragment mFragment;

    /**
     * Server result of a finished upload; while set, uploadPicture(boolean) returns it instead of
     * uploading again, and it is cleared whenever a new local file is chosen.
     */
    private PhotoBo mPictureUploadPhotoBo;

    /**
     * Local file of the current picture; uploadPicture reads it together with mRotate, and
     * setPicture clears it when a server picture replaces the local one.
     */
    private String mPictureFilePath;

    private boolean mMutilPicturePickupSupported;

    // 拍照后的旋转角度
    private int mRotate = 0;

    /**
     * Bitmap currently shown, owned by this helper: it is recycled when a new one is published or
     * when the picture is cleared, so callers of getBitmap must not keep it past those calls.
     */
    private Bitmap mBitmap = null;

    /** 照相后的图片文件绝对路径缓存 **/
    private String mTempPicFilePath = null;

    /** 图片加载的一些参数 **/
    private final DisplayImageOptions options;

    /**
     * 图片裁剪监听
     */
    private ImageCropListener mImageCropListener;

    /**
     * 裁剪监听
     */
    public interface ImageCropListener {
        /**
         * Called from onActivityResult after the 4023 crop result decodes into a bitmap, and only
         * for TYPE_MICROBBSICON, before the bitmap is displayed.
         */
        public void cropSuccess();
    }

    /**
     * Target for dialog index PIC_FROM_OTHER; it is only used after takePicture(boolean, boolean,
     * int) has switched on note-reply mode.
     */
    private ShowPictureGridviewListener mShowPictureGridviewListener;

    public interface ShowPictureGridviewListener {
        /**
         * Asks the owner to show its own picture grid instead of starting an external picker.
         */
        public void showPictureGridview();
    }

    public TakePictureHelper(final Activity activity, final Configuration configuration, final ImageView imageView,
            int type) {
        // Reads the logged-in user once here; uploadPicture later uploads as this user, so a login
        // change after construction is not seen.
        this.activity = activity;
        this.configuration = configuration;
        this.user = LoginUserManager.getLoginedUser(configuration);

        this.mImageView = imageView;
        this.type = type;
        // Caches images in memory and on disk and decodes them as RGB_565, which uses 2 bytes per
        // pixel instead of 4; these options serve both setPicture and restoreImageView.
        this.options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Same as the constructor above, plus the listener told when a microbbs icon crop succeeds.
     */
    public TakePictureHelper(final Activity activity, final Configuration configuration, final ImageView imageView,
            int type, ImageCropListener imageCropListener) {
        this.activity = activity;
        this.configuration = configuration;
        this.user = LoginUserManager.getLoginedUser(configuration);

        this.mImageView = imageView;
        this.type = type;
        this.options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        this.mImageCropListener = imageCropListener;
    }

    /**
     * 构造函数
     *
     * @param activity
     * @param configuration
     */
    public TakePictureHelper(final Activity activity, final Configuration configuration, final ImageView imageView) {
        this(activity, configuration, imageView, TYPE_ISSUEPICTURE);
    }

    public TakePictureHelper(final Activity activity, final Configuration configuration, int type,
            ImageCropListener imageCropListener) {
        // Builds a helper with no ImageView: displaying checks for null, but uploadAvatar and
        // savaBitmapToLocal need a view set through setImageView first.
        this(activity, configuration, null, type, imageCropListener);
    }

    public TakePictureHelper(final Activity activity, final Configuration configuration, int type) {
        this(activity, configuration, null, type);
    }

    /**
     * 设置是否支持多图片选择
     *
     * @param pictureSelectedSupported
     */
    public void setMutilPicturePickupSupported(boolean pictureSelectedSupported) {
        this.mMutilPicturePickupSupported = pictureSelectedSupported;
    }

    /**
     * PIC_FROM_CAMERA(0):摄像头照一张张图片 PIC_FROM_PHONE(1):手机相册选择一张图片 PIC_DEAL(2):打开图片处理界面 PIC_FROM_MYGALLERY(3):多张图片选择
     */

    public static final int PIC_FROM_CAMERA = 0;

    /**
     * Values of getPicture's reqCode; the chooser dialog passes its clicked index straight
     * through, so item order in the string arrays must match these numbers.
     */
    public static final int PIC_FROM_PHONE = 1;

    public static final int PIC_DEAL = 2;

    public static final int PIC_FROM_MYGALLERY = 3;

    /**
     * Index 4 in the chooser; it only calls the grid listener in note-reply mode and does nothing
     * otherwise.
     */
    public static final int PIC_FROM_OTHER = 4;

    /**
     * 从相机或相册图片选择后监听
     */
    public interface OnPictureSelectedEventListener {
        public void onPitureSelected(String filePath);
    }

    private OnPictureSelectedEventListener onPictureSelectedEventListener;

    /**
     * 设置照片选择监听
     *
     * @param onPictureSelectedEventListener
     */
    public void setPictureSelectedEventListener(OnPictureSelectedEventListener onPictureSelectedEventListener) {
        this.onPictureSelectedEventListener = onPictureSelectedEventListener;
    }

    public PhotoBo getPictureUploadPhotoBo() {
        return mPictureUploadPhotoBo;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getPictureFilePath() {
        return mPictureFilePath;
    }

    public int getRotate() {
        return mRotate;
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    public void setImageView(ImageView imageView) {
        this.mImageView = imageView;
    }

    public void setShowPictureGridviewListener(ShowPictureGridviewListener mShowPictureGridviewListener) {
        this.mShowPictureGridviewListener = mShowPictureGridviewListener;
    }

    /**
     * 是否照片，或照片地址，或位图
     */
    public boolean hasPic() {
        // True when there is a local file, an uploaded server picture, or a bitmap that is not
        // recycled; a recycled bitmap alone counts as no picture.
        return mPictureFilePath != null || mPictureUploadPhotoBo != null || (mBitmap != null && !mBitmap.isRecycled());
    }

    /**
     * 清除图片
     */
    public void clearPicture() {
        // Drops both picture sources first, so hasPic turns false once the bitmap is also released
        // below.
        this.mPictureFilePath = null;
        this.mPictureUploadPhotoBo = null;
        if (mImageView != null) {
            // Detaches the bitmap from the view before recycling it, so the view is never left
            // drawing a recycled bitmap.
            mImageView.setImageBitmap(null);
            mImageView.setVisibility(View.GONE);
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            try {
                mBitmap.recycle();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        mBitmap = null;
    }

    /**
     * 选择图片
     */
    public void takePicture() {
        // Resets the limit left by an earlier takePicture(int) or directTakePicture call.
        mMaxPictureCount = 0;
        String[] strs = null;
        // The message type gets the shorter item list; the other types get the list that also
        // offers the in-app album.
        if (type == TYPE_MESSAGEPICTURE) {
            strs = activity.getResources().getStringArray(R.array.pictureitems);
        } else {
            strs = activity.getResources().getStringArray(R.array.pictureitemswithmyalbum);
        }

        new AlertDialog.Builder(activity).setTitle(R.string.picture).setItems(strs, onClickListener).show();
    }

    private int mMaxPictureCount;

    /**
     * Same chooser as takePicture(), but records maxPicCount first.
     */
    public void takePicture(int maxPicCount) {

        mMaxPictureCount = maxPicCount;
        String[] strs = null;
        if (type == TYPE_MESSAGEPICTURE) {
            strs = activity.getResources().getStringArray(R.array.pictureitems);
        } else {
            strs = activity.getResources().getStringArray(R.array.pictureitemswithmyalbum);
        }

        new AlertDialog.Builder(activity).setTitle(R.string.picture).setItems(strs, onClickListener).show();

    }

    /**
     * Skips the chooser: reqCode is one of the PIC_ constants and is handled exactly as a dialog
     * click at that index would be.
     */
    public void directTakePicture(int maxPicCount, int reqCode) {

        mMaxPictureCount = maxPicCount;
        getPicture(reqCode);

    }

    /**
     * Shared by every chooser dialog: the clicked index is either 2, which opens the current file
     * in PictureDealActivity, or a PIC_ constant passed to getPicture.
     */
    private final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            // Index 2 works on the picture already held: with no file path it shows a toast;
            // otherwise the file goes to PictureDealActivity under entry code 3021.
            if (which == 2) {
                if (StringUtils.isEmpty(getPictureFilePath())) {
                    ContextUtils.showToast(activity, R.string.openpicfault);
                    dialog.dismiss();
                } else {
                    if (StringUtils.isNotEmpty(getPictureFilePath())) {
                        dealPicture(getPictureFilePath(), 3021);
                    } else {
                        mPictureFilePath = null;
                        ContextUtils.showToast(activity, R.string.openpicfault);
                        dialog.dismiss();
                    }
                }
            } else {
                getPicture(which);
            }
        }
    };

    /**
     * 根据指定跳转方式，使用相应的类跳转
     *
     * @param reqCode 请求码
     */
    private void getPicture(int reqCode) {
        // Camera and gallery are both blocked with a toast while mIsMaxNum is set. Indexes without
        // a case here, such as PIC_DEAL and PIC_FROM_MYGALLERY, do nothing.
        switch (reqCode) {
        case PIC_FROM_CAMERA:
            if (mIsMaxNum) {

                ContextUtils.showToast(activity, R.string.maxpicturetips);
            } else {
                takePhoto();
            }
            break;
        case PIC_FROM_PHONE:
            if (mIsMaxNum) {

                ContextUtils.showToast(activity, R.string.maxpicturetips);
            } else {
                // The gallery picker opens only in single-pick mode; with multi-pick switched on
                // this case starts nothing.
                if (!this.mMutilPicturePickupSupported) {
                    pickPhotoFromGallery();
                }
            }
            break;
        case PIC_FROM_OTHER:
            if (mIsNoteReply) {
                if (mShowPictureGridviewListener != null) {
                    mShowPictureGridviewListener.showPictureGridview();
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 处理图片
     *
     * @param photPath 图片路径
     * @param fromCode 入口码
     */
    private void dealPicture(String photPath, int fromCode) {
        // An empty path starts nothing. Otherwise PictureDealActivity gets the path and fromCode
        // as extras, and its result comes back under request code 8080.
        if (!StringUtils.isEmpty(photPath)) {
            Intent intent = new Intent(activity, PictureDealActivity.class);
            intent.putExtra("photoPath", photPath);
            intent.putExtra("fromCode", fromCode);
            activity.startActivityForResult(intent, 8080);
        }

    }

    /**
     * Switched on by takePicture(boolean, boolean, int) and never reset by the other overloads, so
     * PIC_FROM_OTHER keeps working for later dialogs.
     */
    private boolean mIsNoteReply = false;

    /**
     * Set only by takePicture(boolean, boolean, int) and kept until that method is called again,
     * so camera and gallery stay blocked for later dialogs.
     */
    private boolean mIsMaxNum = false;

    /**
     * 选择图片
     * 
     * @param isShowPreView 是否显示预览项
     * @param isMaxNum 是否已达到最大图片数
     * @param maxPicCount 最大图片数
     */
    public void takePicture(boolean isShowPreView, boolean isMaxNum, int maxPicCount) {
        mMaxPictureCount = maxPicCount;
        mIsNoteReply = true;
        mIsMaxNum = isMaxNum;
        String[] strs = null;
        // isShowPreView picks the item list that includes a preview entry, whose index reaches the
        // dialog listener like any other.
        if (isShowPreView) {
            strs = activity.getResources().getStringArray(R.array.pictureitemswithpreview);
        } else {
            strs = activity.getResources().getStringArray(R.array.pictureitemswithmyalbum);
        }

        new AlertDialog.Builder(activity).setTitle(R.string.picture).setItems(strs, onClickListener).show();
    }

    /**
     * Uses the pictureitems array only when it has exactly 3 entries. The third entry, index 2,
     * opens the current picture for dealing, so it is offered only when hasPic is true: with no
     * picture size stays 2 and two items show, with one all 3 show.
     */
    public void takeLocalPicture() {
        String[] strs = activity.getResources().getStringArray(R.array.pictureitems);
        if (null != strs && strs.length == 3) {
            int size = 2;
            if (hasPic()) {
                size = strs.length;
            }
            String[] mstrs = new String[size];
            for (int i = 0; i < size; i++) {
                mstrs[i] = strs[i];
            }

            new AlertDialog.Builder(activity).setTitle(R.string.picture).setItems(mstrs, onClickListener).show();
        }

    }

    /**
     * 显示异常消息
     */
    public void showFailedMessage(final int requestCode) {
        // Maps a request code to a failure toast. Codes 3021, 3025 and 3026 mean selecting failed,
        // 3022 means taking a photo failed, and 4023 means cropping failed; any other code, such
        // as 3024 or 8080, shows nothing.
        switch (requestCode) {
        case 3021:
        case 3025:
        case 3026:
            ContextUtils.showToast(activity, R.string.selectphotofailed);
            break;
        case 3022:
            ContextUtils.showToast(activity, R.string.takephotofailed);
            break;
        case 4023:
            ContextUtils.showToast(activity, R.string.cropphotofailed);
            break;
        default:
            break;
        }
    }

    /**
     * Must receive every result of the activities this helper started, from the host activity or,
     * for microbbs icons started from a fragment, from that fragment. 3026 is handled on its own;
     * for every other code, any result other than RESULT_OK shows the failure toast for that code.
     */
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        if (requestCode == 3026) {
            if (resultCode == Activity.RESULT_OK) {

                // resultCode is already RESULT_OK in this branch, so a null intent always shows
                // the selection-failed toast.
                if (data == null) {
                    if (resultCode != Activity.RESULT_CANCELED) {
                        showFailedMessage(requestCode);
                    }
                } else {
                    // Expects a HashMap of ImageItem under "contant_data". Each entry is either
                    // reported to the selection listener or, with no listener, loaded in turn; in
                    // that case mPictureFilePath ends on the last entry of the map's iteration
                    // order.
                    @SuppressWarnings("unchecked")
                    Map<String, ImageItem> mapImage = (HashMap<String, ImageItem>) data
                            .getSerializableExtra("contant_data");

                    for (ImageItem item : mapImage.values()) {
                        String path = item.imagePath;
                        String filepath = path;

                        if (null != onPictureSelectedEventListener) {
                            Uri fileUri = Uri.fromFile(new File(filepath));
                            onPictureSelectedEventListener.onPitureSelected(fileUri.toString());
                        } else {
                            mPictureFilePath = path;
                            mPictureUploadPhotoBo = null;
                            mRotate = 0;
                            new LoadDataAsyncTaskEx(activity, configuration, this, mPictureFilePath,
                                    activity.getString(R.string.submiting)).execute();
                        }
                    }
                }
            }
        } else {
            if (resultCode != Activity.RESULT_OK) {
                showFailedMessage(requestCode);
            } else {
                // 3021 is the gallery pick started by pickPhotoFromGallery; the returned Uri is
                // first resolved to a filesystem path, and nothing happens if that fails.
                if (requestCode == 3021) {
                    if (data != null) {
                        String path = selectPicture(data.getData());
                        if (path != null) {
                            // The resolved path is already a plain filesystem path and is used
                            // as it is.
                            mPictureFilePath = path;
                            mPictureUploadPhotoBo = null;
                            mRotate = 0;
                            // The avatar is cropped from a copy in a new temp file: the crop
                            // writes its output over its own input Uri, so cropping the gallery
                            // file directly would overwrite the user's original.
                            if (type == TYPE_USERAVATAR) {
                                String tempFileName = PictureUtils.getStoreTempPicFilePathName(activity);
                                File file = new File(tempFileName);
                                try {
                                    file.createNewFile();
                                    FileUtils.copyFile(new File(mPictureFilePath), file);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // On a failed copy this returns with mPictureFilePath still
                                    // pointing at the gallery file and no crop started.
                                    return;
                                }
                                mPictureFilePath = tempFileName;
                                cropMicrobbsIconFromFilePath(mPictureFilePath);
                            } else if (type == TYPE_MESSAGEPICTURE) {
                                showPictureDealActivity(mPictureFilePath);
                            } else {
                                if (null != onPictureSelectedEventListener) {
                                    Uri fileUri = Uri.fromFile(new File(mPictureFilePath));
                                    onPictureSelectedEventListener.onPitureSelected(fileUri.toString());
                                } else {
                                    new LoadDataAsyncTaskEx(activity, configuration, this, mPictureFilePath,
                                            activity.getString(R.string.submiting)).execute();
                                }
                            }
                        }
                    }
                } else if (requestCode == 4023) {
                    // 4023 is the crop result. Some croppers return a Uri and others only write to
                    // the "output" Uri, so the code falls back to mTempPicFilePath, which the crop
                    // starters set before launching.
                    if (data != null && data.getData() != null) {
                        mPictureFilePath = selectPicture(data.getData());
                    } else {
                        mPictureFilePath = mTempPicFilePath;
                    }
                    if (mPictureFilePath != null) {
                        Bitmap bmp = decodeUriAsBitmap(mPictureFilePath);
                        if (bmp != null) {
                            // The crop listener fires only when the cropped file decodes; the
                            // bitmap is then published through a Bitmap task, which shows it and
                            // stores it in mBitmap.
                            if (TYPE_MICROBBSICON == type && mImageCropListener != null) {
                                mImageCropListener.cropSuccess();
                            }
                            new LoadDataAsyncTaskEx(activity, configuration, this, bmp, activity
                                    .getString(R.string.submiting)).execute();
                        }
                    }
                } else if (requestCode == 3022) {
                    // 3022 is the camera result. The photo was written to mTempPicFilePath through
                    // EXTRA_OUTPUT, so that field must still hold the path set by takePhoto.
                    if (mTempPicFilePath == null) {
                        showFailedMessage(requestCode);
                    } else {
                        // Avatar and microbbs photos are cropped square in place before use; the
                        // message type goes to the deal screen.
                        if (type == TYPE_MICROBBSICON || type == TYPE_USERAVATAR) {
                            cropMicrobbsIconFromFilePath(mTempPicFilePath);
                        } else if (type == TYPE_MESSAGEPICTURE) {
                            showPictureDealActivity(mTempPicFilePath);
                        } else {
                            if (null != onPictureSelectedEventListener) {
                                Uri fileUri = Uri.fromFile(new File(mTempPicFilePath));
                                onPictureSelectedEventListener.onPitureSelected(fileUri.toString());
                            } else {
                                mPictureFilePath = mTempPicFilePath;
                                mPictureUploadPhotoBo = null;
                                mRotate = 0;
                                new LoadDataAsyncTaskEx(activity, configuration, this, mTempPicFilePath,
                                        activity.getString(R.string.submiting)).execute();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts PictureDealActivity with the path under "contant_data" and request code 3024, for
     * which showFailedMessage has no toast.
     */
    private void showPictureDealActivity(String mPictureFilePath) {
        Intent intent = new Intent(activity, PictureDealActivity.class);
        intent.putExtra("contant_data", mPictureFilePath);
        activity.startActivityForResult(intent, 3024);

    }

    /**
     * 根据Uri读取照片
     */
    private String selectPicture(Uri uri) {
        // Turns a picker Uri into a file path, or null. A content Uri is looked up in the media
        // DATA column, a file Uri is checked on disk, and any other scheme gives null.
        String path = null;
        String schema = uri.getScheme();
        if (schema == null) {
            path = null;
        } else if (schema.equals("content")) {
            try {
                String[] proj = { MediaStore.Images.Media.DATA };
                // Any failure in the lookup, including an empty or missing cursor, is caught below
                // and leaves path null.
                Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (schema.equals("file")) {
            String p = uri.getPath();
            File file = new File(p);
            if (file.exists()) {
                path = p;
            } else {
                String uristr = uri.toString();
                if (uristr.startsWith("file:///")) {
                    path = uristr.substring(7);
                } else if (uristr.startsWith("file://")) {
                    path = uristr.substring(6);
                }
                if (path != null) {
                    File file1 = new File(path);
                    if (!file1.exists()) {
                        path = null;
                    }
                }
            }
        }
        return path;
    }

    /**
     * 从相册中选择图片
     */
    private void pickPhotoFromGallery() {
        try {
            // Avatar and microbbs types go through the cropping picker instead, so their result
            // arrives as 4023 rather than 3021.
            if (type == TYPE_MICROBBSICON || type == TYPE_USERAVATAR) {
                cropIconFromGallery();
            } else {
                // 选择图片
                if (Build.VERSION.SDK_INT < 19) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType(IMAGE_UNSPECIFIED);
                    activity.startActivityForResult(intent, 3021);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, 3021);
                }

            }
        } catch (ActivityNotFoundException e) {
            ContextUtils.showToast(this.activity, R.string.photoPickerNotFoundText);
        }
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        // 执行拍照前，应该先判断SD卡是否存在
        String SDState = Environment.getExternalStorageState();
        // Without mounted external storage no camera intent is sent and only a toast is shown.
        if (!SDState.equals(Environment.MEDIA_MOUNTED)) {
            ContextUtils.showToast(activity, R.string.nosd);
        } else {
            try {
                // Remembers the output file so the 3022 result can find the photo; the camera
                // result intent itself is not read.
                mTempPicFilePath = PictureUtils.getStoreTempPicFilePathName(activity);
                File tempFile = new File(mTempPicFilePath);
                if (!tempFile.exists()) {
                    try {
                        tempFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                // A microbbs icon started with a fragment set is launched from that fragment, so
                // the fragment receives the result and has to pass it on here.
                if (type == TYPE_MICROBBSICON && mFragment != null) {
                    mFragment.startActivityForResult(intent, 3022);
                } else {
                    activity.startActivityForResult(intent, 3022);
                }
            } catch (ActivityNotFoundException e) {
                ContextUtils.showToast(activity, R.string.photoPickerNotFoundText);
            }
        }
    }

    /**
     * 从相册选择头像
     */
    private void cropIconFromGallery() {
        // Prepares an empty temp file as the crop output, so the 4023 result can read the cropped
        // image from mTempPicFilePath when the picker returns no Uri.
        mTempPicFilePath = PictureUtils.getStoreTempPicFilePathName(activity);
        File tempFile = new File(mTempPicFilePath);
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Uri imageUri = Uri.fromFile(tempFile);
        cropPhotofromGallery(imageUri, MICROBBSICONCROP_X, MICROBBSICONCROP_Y, 4023);
    }

    /**
     * 从文件路径获取图片
     *
     * @param path
     */
    private void cropMicrobbsIconFromFilePath(final String path) {
        // Crops the file in place: the same Uri is the crop input and its "output", and
        // mTempPicFilePath is set so the 4023 result can fall back to it.
        mTempPicFilePath = path;
        File file = new File(path);
        Uri imageUri = Uri.fromFile(file);
        cropPhotofromUri(imageUri, MICROBBSICONCROP_X, MICROBBSICONCROP_Y, 4023);

    }

    // 设置微社区图标的大小
    private static final int MICROBBSICONCROP_X = 160;

    /**
     * Together with the width of 160, this gives the square 160x160 output requested by both
     * avatar and microbbs crops.
     */
    private static final int MICROBBSICONCROP_Y = 160;

    /**
     * 裁剪图片方法实现
     *
     * @param uri 待剪切图片
     * @param outputX int 输出图片宽
     * @param outputY 高
     * @param requestCode 请求码
     */
    private void cropPhotofromGallery(Uri uri, int outputX, int outputY, int requestCode) {
        // Opens a picker that crops as it picks: aspect 1:1 at outputX by outputY, written as JPEG
        // to uri with return-data false, so the image comes back as a file rather than an intent
        // extra.
        try {
            Intent intent = null;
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
            intent.putExtra("output", uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            if (type == TYPE_MICROBBSICON && mFragment != null) {
                mFragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            ContextUtils.showToast(this.activity, R.string.photoPickerNotFoundText);

        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri 待剪切图片
     * @param outputX int 输出图片宽
     * @param outputY 高
     * @param requestCode 请求码
     */
    private void cropPhotofromUri(Uri uri, int outputX, int outputY, int requestCode) {
        try {
            // Sends the crop action to a crop activity for an existing image. Unlike the gallery
            // variant it switches face detection off. An ActivityNotFoundException gives a toast
            // instead of a crash.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("output", uri);
            intent.putExtra("noFaceDetection", true);
            if (type == TYPE_MICROBBSICON && mFragment != null) {
                mFragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            ContextUtils.showToast(activity, R.string.photoPickerNotFoundText);
        }
    }

    /**
     * Decodes the file at this path through the content resolver and closes the stream even when
     * decoding throws. A missing file, a FileNotFoundException being an IOException, gives null.
     */
    private Bitmap decodeUriAsBitmap(final String mPicturePath) {
        File file = new File(mPicturePath);
        Uri uri = Uri.fromFile(file);
        Bitmap bitmap;
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 上传图像
     *
     * @param loginUser
     * @return
     */
    public ClientRecvObject uploadAvatar(User loginUser) {
        // With no bitmap held, falls back to whatever the ImageView currently draws, so mImageView
        // must be set here.
        if (mBitmap == null) {
            mImageView.buildDrawingCache();
            mBitmap = mImageView.getDrawingCache();
        }

        // Writes the bitmap to a file, and this replaces mPictureFilePath with that file before
        // uploading.
        mPictureFilePath = BitmapUtils.saveAndGetBitmapPath(activity, mBitmap);

        ClientRecvObject clientObject = null;
        if (mPictureFilePath != null) {
            File pickfile = new File(mPictureFilePath);
            if (pickfile != null) {
                clientObject = FileUploadHelper.uploadAvatar(activity, pickfile, loginUser);
                // After a successful upload the user's old avatar file is deleted and the uploaded
                // file is copied under the avatar download name, so the new avatar shows locally
                // without downloading. The server response is returned whether or not it
                // succeeded.
                if (clientObject != null && clientObject.isSuccess()) {
                    int userId = loginUser.getLoginId();
                    PictureUtils.deleteAvatarFile(activity, userId);
                    String dstFileName = PictureUtils.getAvatarDownloadName(activity, userId);
                    File dst = new File(dstFileName);
                    try {
                        File src = pickfile;
                        int byteRead = 0;
                        InputStream in = new FileInputStream(src);
                        OutputStream out = new FileOutputStream(dst);
                        // Copies 1024 bytes at a time until read reports no more data; a copy
                        // failure is only printed and does not change the returned upload result.
                        byte[] buffer = new byte[1024];
                        while ((byteRead = in.read(buffer)) > 0) {
                            out.write(buffer, 0, byteRead);
                        }
                        in.close();
                        out.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return clientObject;
    }

    /**
     * 将图像保存到本地，并返回路径
     * 
     * @return
     */
    public String savaBitmapToLocal() {

        // Prefers what the ImageView shows now and keeps the old mBitmap only when the view has no
        // drawing cache; mImageView must be set.
        mImageView.buildDrawingCache();
        Bitmap bitmap = mImageView.getDrawingCache();

        if (bitmap != null) {
            mBitmap = bitmap;
        }

        return (BitmapUtils.saveAndGetBitmapPath(activity, mBitmap));
    }

    /**
     * 上传图像
     *
     * @param
     * @return
     */
    public PhotoBo uploadPicture(boolean isSecretMicrobbs) {
        // Uploads at most once per picture: a stored PhotoBo is returned as is, and a new upload
        // is stored only on success. It returns null when there is neither a PhotoBo nor a file.
        PhotoBo mPictureUploadPhotoBo = null;
        if (this.mPictureUploadPhotoBo != null) {
            mPictureUploadPhotoBo = this.mPictureUploadPhotoBo;
        } else if (mPictureFilePath != null) {
            mPictureUploadPhotoBo = null;
            mPictureUploadPhotoBo = uploadPicture(mPictureFilePath, mRotate, isSecretMicrobbs);
            if (mPictureUploadPhotoBo == null) {
                mPictureUploadPhotoBo = null;
            } else {
                this.mPictureUploadPhotoBo = mPictureUploadPhotoBo;
            }
        }
        return (mPictureUploadPhotoBo);
    }

    /**
     * 上传图像，对外接口
     *
     * @param picpath 图像本地路径
     * @param rotate 图像旋转度
     * @return mPictureUploadPhotoBo 网络图像信息
     */
    public PhotoBo uploadPicture(final String picpath, int rotate, boolean isSecretMicrobbs) {
        // Returns null if the file is missing, if resizing fails or if the upload does not
        // succeed. Otherwise it uploads a resized, rotated temp copy and leaves the original file
        // untouched.
        PhotoBo mPictureUploadPhotoBo = null;
        File picFile = new File(picpath);
        if (picFile.exists()) {
            String tempPath = PictureUtils.getStoreTempPicFilePathName(activity);
            int connType = ContextUtils.getConnectionType(activity);
            boolean fixPicRst = false;
            // The size flag passed to fixPicSize depends on the connection type. When
            // getConnectionType returns 2 the flag is true only above 160000 bytes, and otherwise
            // above 86000; a 100000-byte file gives false in the first case and true in the
            // second.
            if (connType == 2) {
                fixPicRst = PictureUtils.fixPicSize(activity, picpath, tempPath, picFile.length() > 160000, rotate);
                if (fixPicRst) {
                    picFile = new File(tempPath);
                } else {
                    return null;
                }
            } else {
                fixPicRst = PictureUtils.fixPicSize(activity, picpath, tempPath, picFile.length() > 86000, rotate);
                if (fixPicRst) {
                    picFile = new File(tempPath);
                } else {
                    return null;
                }
            }

            if (picFile.exists()) {
                // This helper is passed as the progress listener, and its onProgress ignores every
                // update.
                ClientRecvObject clientObject = FileUploadHelper.uploadPicture(activity, picFile, user, this,
                        isSecretMicrobbs);
                if (clientObject != null && clientObject.isSuccess()) {
                    mPictureUploadPhotoBo = (PhotoBo) clientObject.getClientData();
                }
            }
        }
        return mPictureUploadPhotoBo;
    }

    /**
     * 上传私信消息图片
     *
     * @param loginedUser 当前登录用户
     * @param contactorId 目标对方Id
     * @param filePath 文件路径
     * @return clientObject 内部上传对象
     *
     */
    public ClientRecvObject uploadMessagePicture(User loginedUser, final int contactorId, final String filePath) {
        // Same resize step as uploadPicture, but the rotation comes from
        // PictureUtils.getPictureDegree on the file rather than from mRotate. It returns null when
        // the file is missing or resizing fails, and otherwise the raw upload response.
        ClientRecvObject clientObject = null;
        File picFile = new File(filePath);
        if (picFile.exists()) {
            int rotate = PictureUtils.getPictureDegree(filePath);
            String tempPath = PictureUtils.getStoreTempPicFilePathName(activity);
            int connType = ContextUtils.getConnectionType(activity);
            boolean fixPicRst = false;
            if (connType == 2) {
                fixPicRst = PictureUtils.fixPicSize(activity, filePath, tempPath, picFile.length() > 160000, rotate);
                if (fixPicRst) {
                    picFile = new File(tempPath);
                } else {
                    return clientObject;
                }
            } else {
                fixPicRst = PictureUtils.fixPicSize(activity, filePath, tempPath, picFile.length() > 86000, rotate);
                if (fixPicRst) {
                    picFile = new File(tempPath);
                } else {
                    return clientObject;
                }
            }
            if (picFile.exists()) {
                // Authenticates with the cookie of loginedUser, which must not be null when the
                // file exists.
                clientObject = FileUploadHelper.uploadMessagePictureFile(activity, contactorId, loginedUser.getCookie(),
                        picFile, null);
            }
        }
        return clientObject;
    }

    @Override
    public Object onGetAsyncLoadData(final LoadDataAsyncTask loadAsyncTask, final Object taskdata) {
        // Dispatches on the kind of task data. A String path becomes a thumbnail of about 120x120,
        // an Integer rotates the current mBitmap by that many degrees, a Bitmap is published as it
        // is, and a Uri is decoded. Each result goes to onAsyncLoadUpdateDataProcess through
        // publishProcessData.
        if (taskdata instanceof String) {
            String picpath = (String) taskdata;
            // convert bitmap
            Bitmap bitmapResized = BitmapUtils.resizeBitmap(picpath, 120, 120);

            if (bitmapResized != null) {
                loadAsyncTask.publishProcessData(bitmapResized);
            }
        }

        if (taskdata instanceof Integer) {
            // rotate bitmap
            if (mBitmap == null) {
                // A rotation request with no bitmap held publishes nothing.
                return (null);
            }
            int rotate = (Integer) taskdata;
            Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(mBitmap, rotate);
            if (rotatedBitmap != null) {
                loadAsyncTask.publishProcessData(rotatedBitmap);
            }
        }

        if (taskdata instanceof Bitmap) {
            // refresh bitmap

            Bitmap itemBitmap = (Bitmap) taskdata;
            if (itemBitmap != null) {
                loadAsyncTask.publishProcessData(itemBitmap);
            }
        }

        if (taskdata instanceof Uri) {
            Uri uri = (Uri) taskdata;
            Bitmap cameraBitmap = null;
            try {
                cameraBitmap = BitmapUtils.getBitmapFromUri(activity, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (cameraBitmap != null) {

                // For the message type a decoded Uri is saved to a file and sent to the deal
                // screen rather than displayed, so mBitmap is left unchanged.
                if (type == TYPE_MESSAGEPICTURE) {
                    mPictureFilePath = BitmapUtils.saveAndGetBitmapPath(activity, cameraBitmap);
                    showPictureDealActivity(mPictureFilePath);
                } else {
                    loadAsyncTask.publishProcessData(cameraBitmap);
                }
            }
        }

        // Returns null in every branch; results only travel through publishProcessData.
        return (null);
    }

    @Override
    public void onAsyncLoadUpdateDataProcess(final Object taskdata, final Object... values) {
        // values[0] is always the Bitmap published by onGetAsyncLoadData.
        Bitmap bitmap = (Bitmap) values[0];
        if (mImageView != null) {
            // The view takes the new bitmap before the old one is recycled, so it never draws a
            // recycled bitmap.
            mImageView.setImageBitmap(bitmap);
            mImageView.setVisibility(View.VISIBLE);
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            try {
                mBitmap.recycle();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        mBitmap = bitmap;
    }

    @Override
    public void onProgress(final int progress) {
        // do nothing
    }

    @Override
    public void onGetAsyncLoadDataCompleted(final Object taskdata, final Object object) {
        // Only an Exception result shows a toast; null and other results are ignored.
        if (object != null && (object instanceof Exception)) {
            ContextUtils.showToast(activity, R.string.downloadsavefault);
        }
    }

    @Override
    public void onGetAsyncLoadDataCanceled(final Object taskdata) {
        // do nothing
    }

    /**
     * 图像旋转，对外接口
     *
     * @param rotate
     */
    public void rotate(final int rotate) {
        // Does nothing until a bitmap is held. mRotate keeps the running total for the upload,
        // while the display is only rotated by this step. The remainder keeps the sign: 270 + 90
        // gives 0, and -90 + -90 gives -180.
        if (mBitmap != null) {
            mRotate += rotate;
            mRotate %= 360;
            // Without a file the bitmap is rotated right here and republished as a Bitmap task;
            // with a file the delta is sent as an Integer task, which rotates whatever mBitmap
            // holds when the task runs.
            if (mPictureFilePath == null) {
                Bitmap resizedBitmap = BitmapUtils.rotateBitmap(mBitmap, rotate);
                new LoadDataAsyncTaskEx(activity, configuration, this, resizedBitmap, activity
                        .getString(R.string.submiting)).execute();
            } else {
                new LoadDataAsyncTaskEx(activity, configuration, this, Integer.valueOf(rotate), activity
                        .getString(R.string.submiting)).execute();
            }
        }
    }

    /**
     * 保存实例状态
     *
     * @param outState
     */
    public void saveInstanceState(final Bundle outState) {
        // Saves the uploaded picture's three URLs whenever a PhotoBo exists.
        if (mPictureUploadPhotoBo != null) {
            outState.putString(INSTANCE_STATE_PHOTO_SURL, mPictureUploadPhotoBo.getSmallUrl());
            outState.putString(INSTANCE_STATE_PHOTO_MURL, mPictureUploadPhotoBo.getMiddleUrl());
            outState.putString(INSTANCE_STATE_PHOTO_LURL, mPictureUploadPhotoBo.getLargeUrl());
        }

        // The path, rotation and bitmap are saved only together with a local file, so a bitmap
        // that has no file behind it is not kept.
        if (mPictureFilePath != null) {
            outState.putString(INSTANCE_STATE_FILEPATH, mPictureFilePath);
            outState.putInt(INSTANCE_STATE_ROTATE, mRotate);
            if (mBitmap != null && !mBitmap.isRecycled()) {
                outState.putParcelable(INSTANCE_STATE_BITMAP, mBitmap);
            }
        }
    }

    /**
     * 恢复实例状态
     *
     * @param savedInstanceState
     */
    public void restoreInstanceState(final Bundle savedInstanceState) {

        // The middle-URL key decides whether a PhotoBo is rebuilt. Missing path and rotation keys
        // come back from Bundle as null and 0, so this overwrites any current values.
        if (savedInstanceState.containsKey(INSTANCE_STATE_PHOTO_MURL)) {
            mPictureUploadPhotoBo = new PhotoBo();
            mPictureUploadPhotoBo.setLargeUrl(savedInstanceState.getString(INSTANCE_STATE_PHOTO_LURL));
            mPictureUploadPhotoBo.setMiddleurl(savedInstanceState.getString(INSTANCE_STATE_PHOTO_MURL));
            mPictureUploadPhotoBo.setSmallUrl(savedInstanceState.getString(INSTANCE_STATE_PHOTO_SURL));
        }
        mPictureFilePath = savedInstanceState.getString(INSTANCE_STATE_FILEPATH);
        mRotate = savedInstanceState.getInt(INSTANCE_STATE_ROTATE);
        mBitmap = (Bitmap) savedInstanceState.getParcelable(INSTANCE_STATE_BITMAP);
        if (mBitmap != null) {
            if (mImageView != null) {
                mImageView.setImageBitmap(mBitmap);
                mImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置照片
     *
     * @param photoBo
     */
    public void setPicture(final PhotoBo photoBo) {
        // A server picture replaces any local file, so uploadPicture(boolean) returns this PhotoBo
        // without uploading. photoBo must be non-null when a view is set, since its small URL is
        // read.
        this.mPictureFilePath = null;
        this.mPictureUploadPhotoBo = photoBo;
        if (mImageView != null) {

            mImageView.setImageBitmap(null);
            mImageView.setVisibility(View.VISIBLE);

            // 图片使用异步显示
            ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(activity);
            imageLoader.displayImage(photoBo.getSmallUrl(), mImageView, options);
        }

    }

    /**
     * 重新显示图片
     *
     */
    public void restoreImageView() {
        // Redraws after the view was recreated. The held bitmap comes first, then the PhotoBo's
        // middle URL, then the local file as a file URI; with none of them the view is left
        // visible and empty.
        if (mImageView != null) {
            mImageView.setImageBitmap(null);
            mImageView.setVisibility(View.VISIBLE);
            // 首先使用之前保存的mBitmap，没有时才用网络地址或文件路径去获取数据进行显示
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mImageView.setImageBitmap(mBitmap);
            } else {
                // 图片使用异步显示
                if (this.mPictureUploadPhotoBo != null) {
                    ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(activity);
                    imageLoader.displayImage(this.mPictureUploadPhotoBo.getMiddleUrl(), mImageView, options);
                } else if (mPictureFilePath != null) {
                    File file = new File(mPictureFilePath);
                    Uri imageUri = Uri.fromFile(file);
                    ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(activity);
                    imageLoader.displayImage(imageUri.toString(), mImageView, options);
                }
            }
        }
    }

    /**
     * Replaces mBitmap without recycling the previous one or updating the view.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

}
