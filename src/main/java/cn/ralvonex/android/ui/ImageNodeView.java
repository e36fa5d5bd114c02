/*
 * Page view for one image, built entirely in code: a zoomable TouchImageView, a centered progress
 * bar and a bottom bar with description text, a view-original button and a download button.
 * bindItem picks which URL to load and which listener handles the result. Those listeners then
 * fill the image or, for GIFs, add a GifImageView through showGif. Tapping the image or GIF
 * toggles the bottom bar through the activity's shared firstLoad flag. The origin button's text
 * doubles as state: once it reads 已完成, loadOrigin does nothing.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.view.TouchImageView;
import cn.ralvonex.android.view.ViewPagerContainer;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.log.Logger;
import cn.ralvonex.note.MediaNoteItem;
import cn.ralvonex.util.UiHelper;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 图片节点
 */
public class ImageNodeView extends ViewPagerContainer {
    /**
     * Hidden until a loading listener sets a bitmap; GIFs are shown in gifView instead.
     */
    protected TouchImageView imageView;
    protected TextView descriptionText;
    /**
     * Its text is read by loadOrigin and written by OriginImageLoadingListener, so changing the
     * label strings changes behaviour.
     */
    protected TextView originButton;
    protected TextView downloadButton;
    protected RelativeLayout descriptionView;
    /**
     * Created only by showGif, so it stays null for pages that never load a GIF.
     */
    protected GifImageView gifView;
    /**
     * Visible from construction; the loading listeners hide it when a load ends.
     */
    protected ProgressBar progressBar;
    protected Context context;
    /**
     * Source of firstLoad, imageSize and displayOptions, which every page shares.
     */
    final ImageNodeReaderActivity activity;


    /**
     * Both fields are assigned before initViews, because it reads context and activity.firstLoad.
     */
    public ImageNodeView(ImageNodeReaderActivity activity, final Context context) {
        super(context);
        this.activity = activity;
        this.context = context;
        initViews();
    }

    /**
     * Field initializers run after super(context) but before the constructor body, so this
     * listener already exists when initViews attaches it.
     */
    View.OnClickListener toggleListener = new DescriptionToggleListener(this);

    public void setOriginButtonClickListener(View.OnClickListener listener) {
        originButton.setOnClickListener(listener);
    }

    public void setDownloadButtonClickListener(View.OnClickListener listener) {
        downloadButton.setOnClickListener(listener);
    }

    @Override
    public TouchImageView getImageView() {
        return imageView;
    }

    public RelativeLayout getDescriptionView() {
        return descriptionView;
    }

    /**
     * 初始化view
     */
    protected void initViews() {
        // 20 dp in pixels, used for the bar's bottom margin and for the buttons' outer margins and
        // padding.
        int lPaddingPx = UiHelper.dpToPx(context, 20);
        imageView = new TouchImageView(context);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(flp);
        addView(imageView);
        // Starts hidden, so only the spinner shows until a bitmap arrives.
        imageView.setVisibility(View.GONE);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        flp.setMargins(30, 0, 30, 0);
        flp.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(flp);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        addView(progressBar);
        descriptionView = new RelativeLayout(context);
        // The bar is full width and 48 dp high, pinned to the bottom and raised 20 dp from the
        // edge.
        flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                UiHelper.dpToPx(context, 48));
        flp.gravity = Gravity.BOTTOM;
        flp.setMargins(0, 0, 0, lPaddingPx);
        descriptionView.setLayoutParams(flp);
        addView(descriptionView);
        descriptionText = new TextView(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        descriptionText.setLayoutParams(rlp);
        descriptionText.setTextSize(16);
        descriptionText.setMaxLines(3);
        descriptionText.setTextColor(Color.WHITE);
        descriptionText.setGravity(Gravity.CENTER);
        descriptionView.addView(descriptionText);
        originButton = new TextView(context);
        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The origin button sits at the left, vertically centered; the download button goes to the
        // right edge, with the description text centered between them.
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.setMargins(lPaddingPx, 0, 0, 0);
        originButton.setPadding(lPaddingPx, 0, lPaddingPx, 0);
        originButton.setLayoutParams(rlp);
        originButton.setTextSize(16);
        originButton.setText("查看原图");
        originButton.setMaxLines(3);
        originButton.setTextColor(Color.WHITE);
        originButton.setGravity(Gravity.CENTER);
        originButton.setBackgroundResource(R.drawable.bg_big_image_download);
        descriptionView.addView(originButton);
        downloadButton = new TextView(context);
        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.setMargins(0, 0, lPaddingPx, 0);
        downloadButton.setPadding(lPaddingPx, 0, lPaddingPx, 0);
        downloadButton.setLayoutParams(rlp);
        downloadButton.setTextSize(16);
        downloadButton.setText("下载");
        downloadButton.setMaxLines(3);
        downloadButton.setTextColor(Color.WHITE);
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setBackgroundResource(R.drawable.bg_big_image_download);
        descriptionView.addView(downloadButton);

        // Initial visibility follows the activity-wide flag, so a new page matches pages already
        // shown.
        if (activity.firstLoad) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
        }
        // Only the image view gets the toggle here; showGif attaches the same listener to each GIF
        // view it adds.
        imageView.setOnClickListener(toggleListener);
    }

    /**
     * Shares this view with the listener, which writes the origin button's text as the load
     * progresses.
     */
    com.nostra13.universalimageloader.core.listener.ImageLoadingListener originLoadingListener = new OriginImageLoadingListener(this);


    /**
     * Called from the origin button; returns at once when the button text is 已完成, which
     * OriginImageLoadingListener sets after a completed load.
     */
    public void loadOrigin(Object item) {
        if ("已完成".equals(originButton.getText())) {
            return;
        }
        final MediaNoteItem imageNode = (MediaNoteItem) item;
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(context);
        // Requests the thumbnail URL at the activity's imageSize and displayOptions; results
        // arrive through originLoadingListener.
        imageLoader.loadImage(ImageNodeReaderActivity.getThumbnailUrl(imageNode), activity.imageSize, activity.displayOptions, originLoadingListener);
    }

    com.nostra13.universalimageloader.core.listener.ImageLoadingListener downloadLoadingListener = new DownloadImageLoadingListener(this);

    /**
     * Chooses one of two loads: the full image URL through downloadLoadingListener, or the
     * thumbnail URL through originLoadingListener, which also sets the origin button to 已完成 on
     * completion.
     */
    @Override
    public void bindItem(Object item) {
        final MediaNoteItem imageNode = (MediaNoteItem) item;
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(context);
        // 图片未上传成功缩略图和原图地址一样
        // 图片已上传成功但未加载进缓存
        if (ImageNodeReaderActivity.getImageUrl(imageNode).equals(ImageNodeReaderActivity.getThumbnailUrl(imageNode)) || imageLoader.getDiskCache().get(ImageNodeReaderActivity.getThumbnailUrl(imageNode)).length() == 0) {
            // Taken when both URLs are equal, or when the disk cache file for the thumbnail has
            // zero length; File.length() is also 0 for a file that does not exist.
            imageLoader.loadImage(ImageNodeReaderActivity.getImageUrl(imageNode), activity.imageSize, activity.displayOptions, downloadLoadingListener);
        } else {
            // 如果图片已加载，显示原图（缓存中叫缩略图但保存到SD卡后为原图）
            imageLoader.loadImage(ImageNodeReaderActivity.getThumbnailUrl(imageNode), activity.imageSize,
                    activity.displayOptions, originLoadingListener);
        }
    }

    /**
     * 显示GIF
     *
     * @param imageUri GIF链接
     */
    protected void showGif(String imageUri) {
        // gif 添加GifImageView
        gifView = new GifImageView(context);
        // Each call adds another full-size GifImageView on top of the existing children, with the
        // same tap-to-toggle listener as the image.
        gifView.setOnClickListener(toggleListener);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        gifView.setLayoutParams(flp);
        addView(gifView);
        GifDrawable gifFromUri = null;
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(context);
        // The GIF is read directly from the image loader's disk cache file for this URI, so it
        // shows only after the loader has cached it.
        File gifLocalFile = imageLoader.getDiskCache().get(imageUri);
        if (gifLocalFile != null && gifLocalFile.exists()) {
            // An IOException shows the failure toast and leaves gifFromUri null, so no drawable is
            // set below.
            try {
                gifFromUri = new GifDrawable(gifLocalFile);
            } catch (IOException e) {
                UiHelper.showToast(activity, "图片加载失败");
                e.printStackTrace();
            }
            if (gifFromUri != null) {
                Logger.log("gifImageView.setImageDrawable", imageUri);
                gifView.setImageDrawable(gifFromUri);
                gifView.setVisibility(View.VISIBLE);
            }
        } else {
            // No cached file: the failure toast shows, and the GIF view added above stays empty.
            UiHelper.showToast(activity, "图片加载失败");
        }
    }

    /**
     * Affects only imageView, not a GIF view.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }
}
