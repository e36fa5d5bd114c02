/*
 * Pager adapter that fills each page with an ImageNodeView tied to the reader activity. When a
 * page becomes primary, it rewires that view's origin and download buttons and sets the
 * description bar from the activity's firstLoad flag.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvonex.android.adapter.BaseViewPagerAdapter;
import cn.ralvonex.android.view.ViewPagerContainer;

import java.util.List;

/**
 * 图片节点适配器
 */
class ImageNodePagerAdapter extends BaseViewPagerAdapter {

    final ImageNodeReaderActivity activity;

    public ImageNodePagerAdapter(ImageNodeReaderActivity activity, final Context context, final List items) {
        super(context, items);
        this.activity = activity;
    }

    @Override
    protected ViewPagerContainer createItemView(Context context) {
        return createImageNodeView(context);
    }

    /**
     * Separate factory method so a subclass can supply a different ImageNodeView.
     */
    protected ImageNodeView createImageNodeView(final Context context) {
        return new ImageNodeView(activity, context);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ImageNodeView contentView = (ImageNodeView) object;
        // The listeners are replaced each time the page becomes primary, so the origin listener
        // always carries this page's position.
        contentView.setOriginButtonClickListener(new OriginButtonClickListener(this,contentView, position));
        contentView.setDownloadButtonClickListener(new DownloadButtonClickListener(this));
        // Reapplied here because firstLoad may have been toggled on another page after this view
        // was built.
        if (activity.firstLoad) {
            contentView.getDescriptionView().setVisibility(View.GONE);
        } else {
            contentView.getDescriptionView().setVisibility(View.VISIBLE);
        }
    }

}
