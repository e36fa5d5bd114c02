/*
 * Displays a remote picture in a zoomable view and lets the user store it in a picture folder. On
 * creation PictureDownloadAsyncTask downloads the URL from the intent to a local file, decodes it
 * scaled to the screen and publishes it to mZoomView, after which the zoom controls appear. The
 * zoom buttons, the touch listener and resetZoomState all change one shared ZoomState and call
 * notifyObservers so the view picks up the change. Saving works from the local file named by
 * PictureUtils.getSrcPictureName and shows a failure toast when that file is not there yet.
 * onDestroy releases the bitmap and cancels a running download.
 */
package cn.ralvonex.android.ui;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ZoomControls;

import cn.ralvonex.android.R;
import cn.ralvonex.android.module.SingleTouchZoomListener;
import cn.ralvonex.android.module.SimpleZoomListener;
import cn.ralvonex.android.view.ImageZoomView;
import cn.ralvonex.util.BitmapUtils;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.ImageUtils;
import cn.ralvonex.util.PictureUtils;

import java.io.File;

public class PictureViewActivity extends ActivityBase implements View.OnClickListener {

    private static final String TAG = "PictureViewActivity";

    private ImageZoomView mZoomView;

    private ImageZoomView.ZoomState mZoomState;

    private ZoomControls zoomCtrl;

    private ProgressBar progressBar;

    private Button btnBack;

    private Button btnSave;

    private String url;

    /**
     * Running download task; set to null when it finishes or the activity is destroyed, so
     * onDestroy cancels only a task still in flight.
     */
    private PictureDownloadAsyncTask pictureAsyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_activity);
        onInitView();
    }

    private void onInitView() {
        progressBar = (ProgressBar) findViewById(R.id.progress);
        url = getIntent().getStringExtra("pictureview_data");
        btnBack = (Button) findViewById(R.id.back);
        btnBack.setOnClickListener(this);
        btnSave = (Button) findViewById(R.id.save);
        btnSave.setOnClickListener(this);
        mZoomView = (ImageZoomView) findViewById(R.id.zoomview);
        initZoomState();
        // 初始化图片缩放控件
        zoomCtrl = (ZoomControls) findViewById(R.id.zoomctrl);
        zoomCtrl.setOnZoomInClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Zoom in
                float z = mZoomState.getZoom() + 0.25f;
                // Zoom in has no upper bound here; each click adds a quarter, e.g. 1.0 becomes
                // 1.25.
                mZoomState.setZoom(z);
                mZoomState.notifyObservers();
            }
        });
        zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Zoom out
                float z = mZoomState.getZoom() - 0.25f;
                // Zoom out never drops below 1: from 1.25 the next value is 1.0, which also
                // recentres the pan, while from 1.5 it simply becomes 1.25.
                if (z <= 1f) {
                    resetZoomState();
                } else if (z > 0) {
                    mZoomState.setZoom(z);
                    mZoomState.notifyObservers();
                }
            }
        });
        // The controls stay hidden until onProgressUpdate delivers a decoded image.
        zoomCtrl.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        pictureAsyncTask = new PictureDownloadAsyncTask();
        pictureAsyncTask.execute(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mZoomView.getImage() != null) {
            Bitmap bitmap = mZoomView.getImage();
            try {
                // The view lets go of the bitmap before it is recycled; any failure here is only
                // logged.
                mZoomView.setImage(null);
                bitmap.recycle();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (pictureAsyncTask != null) {
            pictureAsyncTask.cancel(true);
            pictureAsyncTask = null;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the zoom and pan return to their defaults, but only when an
        // image is loaded.
        if (mZoomView.getImage() != null) {
            resetZoomState();
        }
    }

    protected void downloadImage() {
        // A null name means the URL maps to no local file, and the click then does nothing.
        String fileName = PictureUtils.getSrcPictureName(this, url);
        if (fileName != null) {
            final File sourceFile = new File(fileName);
            // The local file exists only after a successful download, so saving earlier shows the
            // download-failed message.
            if (!sourceFile.exists()) {
                ContextUtils.showToast(this, R.string.picturedownloadfaule);
            } else {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ContextUtils.showToast(this, R.string.sdcarderror);
                } else {
                    // 图片存储目录
                    final String picPath = PictureUtils.getStorePicPath(this);
                    final File file = new File(picPath);
                    // When the folder is missing the user is asked first; only the positive button
                    // creates it and saves, and cancelling drops the save.
                    if (!file.exists()) {
                        // 存储目录不存在时提示用户创建
                        ContextUtils.showConfirmDialog(this, getString(R.string.remind), getString(R.string.createdirremind, picPath), R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    file.mkdirs();
                                    save(fileName, picPath);
                                }
                            }
                        });
                    } else {
                        save(fileName, picPath);
                    }
                }

            }
        }
    }

    private void initZoomState() {
        // One ZoomState instance is shared by the view, whichever touch listener is chosen below,
        // and the zoom buttons.
        mZoomState = new ImageZoomView.ZoomState();
        mZoomView.setZoomState(mZoomState);
        // API levels above 5 use SimpleZoomListener, and older ones use SingleTouchZoomListener.
        if (Build.VERSION.SDK_INT > 5) {
            SimpleZoomListener mZoomListener = new SimpleZoomListener();
            mZoomListener.setZoomState(mZoomState);
            mZoomView.setOnTouchListener(mZoomListener);
        } else {
            SingleTouchZoomListener zoomListener = new SingleTouchZoomListener();
            zoomListener.setZoomState(mZoomState);
            mZoomView.setOnTouchListener(zoomListener);
        }
    }

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }

    private void resetZoomState() {
        // Pan 0.5 on each axis centres the image, and zoom 1 is the lowest value the zoom-out
        // button keeps.
        mZoomState.setPanX(0.5f);
        mZoomState.setPanY(0.5f);
        mZoomState.setZoom(1f);
        mZoomState.notifyObservers();
    }

    private void save(final String srcFileName, final String path) {
        final String fileName = PictureUtils.saveFile(this, srcFileName, path, url);
        // A null return means the save failed; otherwise the returned name is shown in the success
        // toast.
        if (fileName != null) {
            final String text = getString(R.string.downloadpicsuccess, fileName);
            ContextUtils.showToast(this, text);
        } else {
            ContextUtils.showToast(this, R.string.downloadsavefault);
        }
    }

    public void onClick(View v) {
        if (v == btnBack) {
            finish();
        } else if (v == btnSave) {
            // 保存图片到存储卡
            downloadImage();
        }
    }

    private class PictureDownloadAsyncTask extends android.os.AsyncTask<String, Bitmap, Boolean> {
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... param) {
            // Only the first parameter is read; execute is called with the single URL from the
            // intent.
            final String url = param[0];
            final String fileName = PictureUtils.getSrcPictureName(PictureViewActivity.this, url);
            // Without a local name nothing can be downloaded, which ends as the failure toast in
            // onPostExecute.
            if (fileName == null) {
                return false;
            }
            //连接网络，获得外部图片资源
            int result = ImageUtils.downloadBitmap(PictureViewActivity.this, url, fileName);
            if (result == ImageUtils.IMAGE_RESULT_SUCCESS) {
                final Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                if (width < display.getHeight()) {
                    width = display.getHeight();
                }
				/*
                    在不同分辨率的手机上面，在等比进行放大后，当放大后图片宽度小于屏幕宽度时，图片放大后永远无法填充满屏幕宽度，
				    因此以宽或长中一个最大的值为基准，进行放大，使图片能够在任何分辨率的手机上都可以填充满屏幕宽度
				*/
                width *= 1.2f;
                // With a 720x1280 display, width becomes 1280, then 1280 * 1.2 = 1536 after the
                // compound assignment narrows back to int, so both bounds passed to resizeBitmap
                // are 1536.
                final Bitmap bitmap = BitmapUtils.resizeBitmap(fileName, width, width);
                if (bitmap != null) {
                    // publishProgress hands the bitmap to onProgressUpdate, which AsyncTask runs
                    // on the UI thread where the views may be changed.
                    this.publishProgress(bitmap);
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(Bitmap... values) {
            // Shows the controls, installs the bitmap and starts it from the default zoom and pan.
            zoomCtrl.setVisibility(View.VISIBLE);
            Bitmap bmp = values[0];
            mZoomView.setImage(bmp);
            resetZoomState();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressBar.setVisibility(View.GONE);
            pictureAsyncTask = null;
            // The failure toast appears only when the task was not cancelled and returned false;
            // success and cancellation end silently.
            if (isCancelled() || result == null || result) {
                return;
            } else {
                ContextUtils.showToast(PictureViewActivity.this, R.string.downloadpicfault);
            }
        }
    }

}
