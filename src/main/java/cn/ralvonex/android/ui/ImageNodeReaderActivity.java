/*
 * Shows a pager of MediaNoteItem pictures that come in the intent, opening at the picture the
 * caller tapped. onCreate reads the list and the tapped URL from the extras. When no list comes,
 * it builds a one-item list from the URL, and it finishes when there is still nothing to show. The
 * pager adapter is built with this activity and the list. saveImage finds a cached file and copies
 * it through a ProgressTask running SaveImageTask. Each item's media URL is a semicolon-separated
 * list, which getImageUrl and getThumbnailUrl pick from.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.ralvonex.android.R;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.widget.ImageNodeViewPager;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.note.MediaNoteItem;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览页面：左右翻看帖子中的图片，可查看原图和保存到相册
 */
public class ImageNodeReaderActivity extends Activity {

    /**
     * true hides the description bar of every page; a tap on a picture flips it.
     */
    boolean firstLoad = true;

    ImageSize imageSize;

    DisplayImageOptions displayOptions;

    List<Entity> imageNodes;

    private ImageNodePagerAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_node_reader);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pictures are sized to the screen in pixels, for example 1080 by 1920 on such a display.
        imageSize = new ImageSize(metrics.widthPixels, metrics.heightPixels);
        // Bitmaps are not kept in memory, but they are kept on disk, and saveImage depends on that
        // disk cache to find the file. RGB_565 uses 2 bytes per pixel instead of 4.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // The extra may be absent, so the null case is handled just below.
        imageNodes = (List<Entity>) getIntent().getSerializableExtra("constant_data");
        String currentUrl = getIntent().getStringExtra("constant_current_picurl");
        if (imageNodes == null) {
            imageNodes = new ArrayList<Entity>();
        }
        if (imageNodes.isEmpty() && currentUrl != null) {
            // A lone tapped URL still gives one page to show.
            imageNodes.add(new MediaNoteItem(0, currentUrl, ""));
        }
        if (imageNodes.isEmpty()) {
            finish();
            return;
        }

        ImageNodeViewPager pager = (ImageNodeViewPager) findViewById(R.id.viewpager);
        adapter = new ImageNodePagerAdapter(this, this, imageNodes);
        pager.setAdapter(adapter);
        // The start position is resolved against the final list, so it is valid even for the
        // one-item fallback.
        pager.setCurrentItem(findStartPosition(currentUrl, getIntent().getIntExtra("constant_pageIndex", 0)));
    }

    /**
     * The clicked picture is found by its URL among the items; failing that, pageIndex is used when
     * it lies inside the list, else the first picture.
     */
    private int findStartPosition(String currentUrl, int pageIndex) {
        if (currentUrl != null) {
            for (int i = 0; i < imageNodes.size(); i++) {
                // Every item must be a MediaNoteItem, or this cast throws.
                String mediaUrl = ((MediaNoteItem) imageNodes.get(i)).getMediaUrl();
                // The match works in both directions. Take an item "s.jpg;m.jpg;b.jpg": a tapped
                // "m.jpg" matches because the item string contains it, and a tapped "m.jpg?x=1"
                // matches because it contains the middle URL "m.jpg".
                if (mediaUrl != null && (mediaUrl.contains(currentUrl) || currentUrl.contains(getImageUrl((MediaNoteItem) imageNodes.get(i))))) {
                    return i;
                }
            }
        }
        // An index outside the list, such as 5 with 3 items, falls back to 0.
        return pageIndex >= 0 && pageIndex < imageNodes.size() ? pageIndex : 0;
    }

    /**
     * Saves the picture from the image loader's disk cache into the system album.
     */
    void saveImage(MediaNoteItem imageNode) {
        // The last URL (the full picture) is tried first, then the shown one, because either may
        // be the one in the disk cache.
        File file = ImageLoaderHelper.getImageLoader(this).getDiskCache().get(getThumbnailUrl(imageNode));
        if (file == null || !file.exists()) {
            file = ImageLoaderHelper.getImageLoader(this).getDiskCache().get(getImageUrl(imageNode));
        }
        if (file == null || !file.exists()) {
            UiHelper.showToastResId(this, R.string.saved_image_failure);
            return;
        }
        new ProgressTask(this, new SaveImageTask(this, file.getAbsolutePath()), file.getName()).execute();
    }

    /**
     * The shown picture: the middle size of "small;middle;big", or the only URL given.
     */
    static String getImageUrl(MediaNoteItem imageNode) {
        // "s;m;b" gives "m", "s;b" gives "b", and a single URL gives itself.
        String[] urls = imageNode.getMediaUrl().split(";");
        return urls.length > 1 ? urls[1] : urls[0];
    }

    /**
     * The original picture: the last URL of "small;middle;big".
     */
    static String getThumbnailUrl(MediaNoteItem imageNode) {
        // "s;m;b" gives "b"; a single URL gives itself.
        String[] urls = imageNode.getMediaUrl().split(";");
        return urls[urls.length - 1];
    }
}
