/*
 * Builds image spans for note text and loads pictures into image views through Universal Image
 * Loader. Both paths first look for a downloaded local copy of the big image, named with a
 * lowercase keyBase and page-index prefix plus the part of bigUrl after remoteBase. Without one,
 * they fall back to the small or big URL according to the picture type. createImageSpan returns a
 * span holding the bitmap when the memory cache has it, otherwise a loading placeholder, and
 * registers the TextView in pendingViews so NoteImageLoadListener can swap the image in later.
 * Local copies are found only after setRemoteBase has been called.
 */
package cn.ralvonex.note;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.download.DownloadManagerHelper;
import cn.ralvonex.facade.R;
import cn.ralvonex.log.Logger;
import cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.TextViewAware;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NoteImageSpanHelper {
    private final Handler handler = new Handler();

    private final Context context;

    private final String keyBase;
    private int pageIndex;
    private final com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * loadingDrawable is the placeholder drawn by loading spans; defaultDrawable backs default
     * spans and is replaced by setDefaultDrawable.
     */
    private BitmapDrawable loadingDrawable;
    private BitmapDrawable defaultDrawable;
    private final ActivityManager activityManager;
    private final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    /**
     * Maps each TextView's key tag to a weak reference, so registering a view does not keep it
     * alive; createImageSpan puts entries and NoteImageLoadListener reads them.
     */
    final Map<String, WeakReference<TextView>> pendingViews = new HashMap<String, WeakReference<TextView>>();
    private final DisplayImageOptions displayOptions;
    /**
     * Target decode sizes fixed in the constructor: imageSize for images that are not centered,
     * and wideImageSize for centered ones.
     */
    private final com.nostra13.universalimageloader.core.assist.ImageSize imageSize;
    private final com.nostra13.universalimageloader.core.assist.ImageSize wideImageSize;
    private final com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener;
    private String remoteBase;
    private final String localCacheDir;
    /**
     * Lowercased "keyBase_pageIndex_" prefix of local file names, rebuilt by updateCachePrefix.
     */
    private String cachePrefix;
    /**
     * Pixels taken off the available width for centered images, both here and in
     * NoteImageLoadListener.
     */
    final int marginWidth;


    public NoteImageSpanHelper(Context context,
                               com.nostra13.universalimageloader.core.ImageLoader imageLoader,
                               String keyBase,
                               int pageIndex,
                               int imageMargin,
                               int marginWidth) {
        this.imageListener = new NoteImageLoadListener(this);
        this.context = context;
        this.imageLoader = imageLoader;
        this.keyBase = keyBase;
        this.pageIndex = pageIndex;
        this.marginWidth = marginWidth;
        localCacheDir = DownloadManagerHelper.getPicsDirectory(this.context);
        // This must run after keyBase is assigned, or the prefix would contain "null"; it sets
        // both pageIndex and cachePrefix.
        updateCachePrefix(pageIndex);


        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);

        // While pending, a load shows picloaddefault, and it shows picloadfailed on failure.
        // Images are scaled exactly to the target size, cached in memory and on disk, and decoded
        // as RGB_565, which takes two bytes per pixel instead of four.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.picloaddefault)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.picloadfailed)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // shorter screen side minus the horizontal image margin
        int maxDimension = context.getResources().getDisplayMetrics().widthPixels > context.getResources()
                .getDisplayMetrics().heightPixels ? context.getResources().getDisplayMetrics().heightPixels : context
                .getResources().getDisplayMetrics().widthPixels;
        maxDimension -= imageMargin;
        // For example, a 1080x1920 screen with a 40 px margin gives 1040, which is above 920, so
        // both sizes become 920x720. A 480 px wide screen with the same margin gives 440, so
        // imageSize is 440x480 and wideImageSize is (440 - marginWidth)x480.
        if (maxDimension > 920) {
            imageSize = new com.nostra13.universalimageloader.core.assist.ImageSize(920, 720);
            wideImageSize = imageSize;
        } else {
            imageSize = new com.nostra13.universalimageloader.core.assist.ImageSize(maxDimension, 480);
            if (maxDimension > 480) {
                wideImageSize = imageSize;
            } else {
                wideImageSize = new com.nostra13.universalimageloader.core.assist.ImageSize(maxDimension - this.marginWidth, 480);
            }
        }

        // getDrawable is cast to BitmapDrawable, so these resources must be bitmaps, not XML
        // drawables.
        this.loadingDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.picloading);
        this.defaultDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.picloaddefault);
    }

    public void setDefaultDrawable(int d) {
        defaultDrawable = (BitmapDrawable) context.getResources().getDrawable(d);
    }

    /**
     * Call this when the page changes so local file names use the new index; for example, keyBase
     * "Note" and page 3 give "note_3_".
     */
    public void updateCachePrefix(int pageIndex) {
        this.pageIndex = pageIndex;
        cachePrefix = (keyBase + "_" + pageIndex + "_").toLowerCase();
    }

    public void setRemoteBase(String remoteBase) {
        this.remoteBase = remoteBase;
    }

    /**
     * 创建显示加载中图片的Span
     */
    public UrlImageSpan createLoadingSpan(TextView textView, String url, String srcUrl, String middleUrl, boolean isCentered) {
        // Uses the same width rule as createImageSpan and NoteImageLoadListener, so swapping the
        // placeholder for the loaded image keeps the span width.
        int fullWidth = getAvailableWidth(textView);
        int width = isCentered ? (fullWidth - marginWidth) : fullWidth;
        return new UrlImageSpan(loadingDrawable, width, url, srcUrl, middleUrl, isCentered);
    }

    public UrlImageSpan createDefaultSpan(TextView textView, String url, String middleUrl, boolean isCentered) {
        int fullWidth = getAvailableWidth(textView);
        int width = isCentered ? (fullWidth - marginWidth) : fullWidth;
        // url is passed in both the url and source positions, so the load listener can match it
        // either way.
        return new UrlImageSpan(defaultDrawable, width, url, url, middleUrl, isCentered);
    }

    /**
     * Takes the screen width minus the view's horizontal margins and padding rather than its
     * measured width, so it works before layout; for example, 1080 - (16+16) - (8+8) = 1032. The
     * view's layout params must be LinearLayout.LayoutParams, or the cast throws.
     */
    int getAvailableWidth(View view) {

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        int margin = layoutParams.leftMargin + layoutParams.rightMargin;
        int padding = view.getPaddingLeft() + view.getPaddingRight();

        int imageWidth = screenWidth - margin - padding;
        return imageWidth;
    }

    public void displayPicture(ImageView imageView, String smallUrl, String bigUrl, String middleUrl, SHOWPICTURETYPEENUM showPictureType) {
        String displayUrl = null;
        // The first remoteBase.length() characters of bigUrl are cut off, so bigUrl must start
        // with remoteBase. For example, remoteBase + "a/b.jpg" with prefix "note_3_" gives
        // localCacheDir/note_3_a/b.jpg.
        if ((bigUrl != null) && (remoteBase != null) && (localCacheDir != null)) {
            String filename = localCacheDir
                    + File.separator
                    + cachePrefix
                    + bigUrl.substring(remoteBase.length());
            File imageFile = new File(filename);

            if (imageFile.exists()) {
                displayUrl = Uri.fromFile(imageFile).toString();
            }
        }

        // Without a local copy, SMALL selects smallUrl; every other type, including NONE, selects
        // bigUrl.
        if (displayUrl == null) {
            if (showPictureType == SHOWPICTURETYPEENUM.SMALL) {
                displayUrl = smallUrl;
            } else {
                displayUrl = bigUrl;
            }
        }
        // Always decodes at imageSize. The shared listener acts only on views tagged with
        // key_note, so here it changes nothing unless the image view carries that tag.
        imageLoader.displayImage(displayUrl, new ImageViewAware(imageView), displayOptions, imageSize, imageListener, null);
    }

    /**
     * Returns the image when the memory cache holds it at this size. Otherwise starts loading it
     * for the TextView, so that imageListener swaps the span in later, and returns null.
     */
    private Bitmap loadForText(TextView textView, String url, com.nostra13.universalimageloader.core.assist.ImageSize size) {
        // Memory cache keys combine the URL and the target size, so only a bitmap cached at this
        // same size is found. A recycled bitmap cannot be drawn and counts as a miss.
        Bitmap cached = imageLoader.getMemoryCache().get(MemoryCacheUtils.generateKey(url, size));
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        // The load targets the TextView itself, so the completion callback receives it and can
        // find its key tag and spans.
        imageLoader.displayImage(url, new TextViewAware(textView, url, ViewScaleType.FIT_INSIDE), displayOptions, size,
                imageListener, null);
        return null;
    }

    /**
     * 创建图片Span
     *
     * @param isCentered      是否居中
     */
    public UrlImageSpan createImageSpan(TextView textView, String smallUrl, String bigUrl, String middleUrl, SHOWPICTURETYPEENUM showPictureType, boolean isCentered) {
        UrlImageSpan span;
        // Under low memory, no load starts and no key is registered, so the returned loading span
        // for smallUrl is not replaced by NoteImageLoadListener.
        activityManager.getMemoryInfo(memoryInfo);
        if (memoryInfo.lowMemory) {
            span = createLoadingSpan(textView, smallUrl, smallUrl, middleUrl, isCentered);
        } else {
            int fullWidth = getAvailableWidth(textView);
            int width = isCentered ? (fullWidth - marginWidth) : fullWidth;

            String key;
            // Each TextView gets one random key on its first call and keeps it, so later calls for
            // that view share a single pendingViews entry.
            if (textView.getTag(R.id.key_note) != null) {
                key = (String) (textView.getTag(R.id.key_note));
            } else {
                key = UUID.randomUUID().toString();
                textView.setTag(R.id.key_note, key);
            }
            pendingViews.put(key, new WeakReference<TextView>(textView));

            String displayUrl = null;
            String displaySrcUrl = null;
            // This is the same local-copy lookup as in displayPicture; when the file is used,
            // bigUrl is kept as the source URL.
            if ((bigUrl != null) && (remoteBase != null) && (localCacheDir != null)) {
                String filename = localCacheDir
                        + File.separator
                        + cachePrefix
                        + bigUrl.substring(remoteBase.length());
                File imageFile = new File(filename);
                if (imageFile.exists()) {
                    displayUrl = Uri.fromFile(imageFile).toString();
                    displaySrcUrl = bigUrl;
                }
            }

            if (displayUrl == null) {
                if (showPictureType == SHOWPICTURETYPEENUM.SMALL) {
                    displayUrl = smallUrl;
                    displaySrcUrl = smallUrl;
                } else {
                    displayUrl = bigUrl;
                    displaySrcUrl = bigUrl;
                }
            }
            // Centered images are looked up and loaded at wideImageSize, all others at imageSize.
            Bitmap bmp = loadForText(textView, displayUrl, isCentered ? wideImageSize : imageSize);
            Logger.debug("NoteImageSpanHelper", "zzzz bmp=" + bmp);
            // Offline, a cached big image replaces the first result; if bigUrl is not cached, this
            // call also starts loading it for the same view.
            if (!UiHelper.isNetworkAvailable(context)) {
                Bitmap bigBmp = loadForText(textView, bigUrl, isCentered ? wideImageSize : imageSize);
                if (bigBmp != null) {
                    bmp = bigBmp;
                    displayUrl = bigUrl;
                    displaySrcUrl = bigUrl;
                }
            }

            // With a bitmap in hand the span shows it at once. Otherwise the loading span carries
            // displayUrl and displaySrcUrl, which the listener later compares with the loaded URI.
            if (bmp != null) {
                BitmapDrawable bd = new BitmapDrawable(textView.getResources(), bmp);
                span = new UrlImageSpan(bd, width, displayUrl, displaySrcUrl, middleUrl, isCentered);
            } else {
                span = createLoadingSpan(textView, displayUrl, displaySrcUrl, middleUrl, isCentered);
            }
        }
        return span;
    }
}
