/*
 * Shows a photo read from the path in the launching intent, lets the user turn it by quarter
 * turns, and hands a path back to the caller as the activity result. Each rotation replaces the
 * held bitmap through resetBitmap, which recycles the previous one. Confirming while a path is
 * present saves the current bitmap through LoadDataAsyncTaskEx, whose callbacks store the new
 * path, or clear it on failure, before finishAndReturn runs. Clearing skips the save and returns a
 * null path. The bitmap and photoPath fields are the state these steps share.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.BitmapUtils;
import cn.ralvonex.util.StringUtils;

/**
 * 图片操作Activity
 */
public class PictureDealActivity extends ActivityBase implements AsyncLoadDataListener {

    private ImageView imageView;

    private ImageView clearBn;
    private ImageView turnLeftBn;

    private ImageView turnRightBn;

    private ImageView okBn;

    /**
     * Image currently on screen; null when decoding failed or after finishAndReturn has recycled
     * it.
     */
    private Bitmap bitmap;

    /**
     * Path read from the intent extra, replaced by the saved file's path after a successful save,
     * and null once cleared or when saving fails; this value is what the caller receives.
     */
    private String photoPath;

    /**
     * 初始化布局资源文件
     */
    protected int getActivityLayoutResId() {
        return R.layout.picture_deal_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int resId = getActivityLayoutResId();
        if (resId > 0) {
            setContentView(resId);
        }

        imageView = (ImageView) findViewById(R.id.image);
        clearBn = (ImageView) findViewById(R.id.clear);
        turnLeftBn = (ImageView) findViewById(R.id.turn_left);
        turnRightBn = (ImageView) findViewById(R.id.turn_right);
        okBn = (ImageView) findViewById(R.id.ok);

        clearBn.setOnClickListener(myOnClickListener);
        turnLeftBn.setOnClickListener(myOnClickListener);
        turnRightBn.setOnClickListener(myOnClickListener);
        okBn.setOnClickListener(myOnClickListener);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            photoPath = extras.getString("photoPath");
            // decodeFile gives null for an unreadable file, in which case the view stays empty and
            // the rotate buttons do nothing.
            bitmap = BitmapFactory.decodeFile(photoPath);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void returnResult() {
        if (StringUtils.isNotEmpty(photoPath)) { // 有图片路径时先把处理后的图片保存起来
            new LoadDataAsyncTaskEx(this, new AndroidConfiguration(this), this, null, getString(R.string.submiting))
                    .execute();
        } else {
            this.finishAndReturn();
        }

    }

    /**
     * A null result is ignored so the current image stays; the old bitmap is recycled only once a
     * replacement exists.
     */
    private void resetBitmap(Bitmap newBitmap) {
        if (newBitmap != null) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = newBitmap;
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * onClickListener
     */
    private final View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) { // 图片旋转、清除和确认

            if (v == turnLeftBn) {
                if (bitmap == null) {
                    return;
                }
                Bitmap newBitmap = BitmapUtils.rotateBitmap(bitmap, -90);
                resetBitmap(newBitmap);
            }
            if (v == turnRightBn) {
                if (bitmap == null) {
                    return;
                }
                Bitmap newBitmap = BitmapUtils.rotateBitmap(bitmap, 90);
                resetBitmap(newBitmap);
            }

            if (v == clearBn) {
                // Nulling the path first makes returnResult take its no-save branch, so the caller
                // gets a null path.
                photoPath = null;
                returnResult();
            }

            if (v == okBn) {
                returnResult();
            }

        }
    };

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        boolean success = true;
        try {
            photoPath = BitmapUtils.saveAndGetBitmapPath(this, bitmap);
        } catch (Exception ex) {
            success = false;
        }
        // The outcome is encoded as 1 or 0 and boxed to Integer, which onGetAsyncLoadDataCompleted
        // unboxes.
        return success ? 1 : 0;
    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {

    }

    @Override
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
        // A 0 means the save threw, so no path is returned rather than the original one.
        int ret = ((Integer) object).intValue();
        if (ret == 0) {
            photoPath = null;
        }
        finishAndReturn();
    }

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }

    /**
     * The bitmap is recycled before finishing, and the result code is always RESULT_OK, so the
     * caller can tell the outcomes apart only by the photoPath extra.
     */
    private void finishAndReturn() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("photoPath", photoPath);
        intent.putExtras(b);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
}
