/*
 * Builds an inflated layout holding an auto-scrolling ad gallery, a row of radio marks and a title
 * line for a list of items. Construction creates one mark per item, then the gallery; each gallery
 * switch checks the mark and shows the title at that index. The helper keeps the caller's list
 * itself, so after the list changes refreshGaller must rebuild marks, adapter and image count to
 * keep the indexes in step.
 */
package cn.ralvonex.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.AdGalleryAdapter;
import cn.ralvonex.android.view.AdGalleryItem;
import cn.ralvonex.util.ContextUtils;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 *
 * 封装AdGallery以及相关控件
 */
public class AdGalleryHelper<K extends AdGalleryItem> {
    private final Context mContext;
    private final List<K> mEntitys;
    private final RelativeLayout mGalleryLayout;
    private final TextView mTitleView;
    private final ImageSize imageSize;
    private AutoScrollGallery mAdGallery;
    private AdGalleryAdapter mAdGalleryAdapter;
    private final RadioGroup mRadioGroup;

    public AdGalleryHelper(final Context context, List<K> entitys, ImageSize _imageSize) {
        this.mContext = context;
        this.mEntitys = entitys;
        this.imageSize = _imageSize;
        // Inflated with no parent; the caller adds getLayout() to its own hierarchy.
        mGalleryLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.adgallery_helper, null);
        mRadioGroup = (RadioGroup) mGalleryLayout.findViewById(R.id.gallery_mark);
        mTitleView = (TextView) mGalleryLayout.findViewById(R.id.recommand_microbbs_title);
        // Marks are built before the gallery so the switch callback finds a mark for every index.
        refreshGallerMark(mContext, mEntitys);
        initAdGallery(mContext, mEntitys);
    }

    public void setGuideTitleVisibility(int visibility) {
        mGalleryLayout.findViewById(R.id.editor_recommand_label).setVisibility(visibility);
    }

    private void initAdGallery(final Context context, List<K> entitys) {
        mAdGallery = (AutoScrollGallery) mGalleryLayout.findViewById(R.id.gallerypop);
        mAdGalleryAdapter = new AdGalleryAdapter<K>(context, entitys, imageSize);
        mAdGallery.setAdapter(mAdGalleryAdapter);
        // The image number is the list size, not the adapter count used for the start position
        // below.
        mAdGallery.setImageNumber(entitys.size());
        mAdGallery.setSwitchTime(15000);
        mAdGallery.setGallerySwitchListener(new OnGallerySwitchListener() {

            @Override
            public void onGallerySwitch(int num) {
                // num indexes the list and the mark group directly, so it must lie in 0..size-1;
                // num 2 reads the third item and checks the mark with id 0x1236.
                final K entiy = mEntitys.get(num);
                final String title = entiy.getTitle();
                // A null title leaves the previous title text in place.
                if (title != null) {
                    mTitleView.setText(title);
                }
                if (mRadioGroup != null) {
                    mRadioGroup.check(mRadioGroup.getChildAt(num).getId());
                }

            }
        });
        // Starts at the middle of the adapter count: a count of 9 gives position 4.
        mAdGallery.setSelection(mAdGallery.getCount() / 2);
    }

    public void setGalleryClickListener(OnGalleryClickListener mGalleryClickListener) {
        mAdGallery.setGalleryClickListener(mGalleryClickListener);
    }

    public interface OnGalleryClickListener {
        void onGalleryClick(int position);
    }

    interface OnGallerySwitchListener {
        void onGallerySwitch(int num);
    }

    /**
     * 重生radioGroup
     * 
     * @param context
     * @param entiys
     */
    private void refreshGallerMark(final Context context, List<K> entiys) {
        // Clears old marks so repeated calls rebuild the row instead of appending to it.
        mRadioGroup.removeAllViews();

        // The bitmap is decoded only for its size; its width and height are passed through
        // ContextUtils.dip2px to size every mark.
        final Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.ad_gallery_mark_normal);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ContextUtils.dip2px(context,b.getWidth()), ContextUtils.dip2px(context,b.getHeight()));

        for (int j = 0, size = entiys.size(); j < size; j++) {
            RadioButton _rb = new RadioButton(context);
            // Ids follow the index so onGallerySwitch can check a mark by position; index 0 gets
            // 0x1234.
            _rb.setId(j + 0x1234);
            _rb.setButtonDrawable(context.getResources().getDrawable(R.drawable.selector_ad_gallery_mark));
            mRadioGroup.addView(_rb, params);
        }
    }

    public RelativeLayout getLayout() {
        return mGalleryLayout;
    }

    public void startAutoSwitch() {
        // The run flag is set before start is called.
        mAdGallery.setRunFlag(true);
        mAdGallery.start();
    }

    public void stopAutoSwitch() {
        mAdGallery.stop();
    }

    public void refreshGaller() {
        refreshGallerMark(mContext, mEntitys);
        mAdGalleryAdapter.notifyDataSetChanged();
        mAdGallery.setImageNumber(mEntitys.size());
        mAdGallery.setSelection(mAdGallery.getCount() / 2);
    }
}
