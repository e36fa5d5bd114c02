/*
 * Sets up the shared Universal Image Loader singleton and hands it out, initializing it on first
 * request.
 */
package cn.ralvonex.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper {

    private final static Object LOCK = new Object();
    
    public static void init(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // Four worker threads at priority 3, newest requests served first (LIFO), and cache file
        // names from CachedImageNameGenerator.
        builder.threadPriority(3);
        builder.threadPoolSize(4);
        builder.diskCacheFileNameGenerator(new CachedImageNameGenerator());
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(builder.build());
    }
    
    public static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // 尚未初始化时加锁初始化一次
        if (!imageLoader.isInited()) {
            synchronized (LOCK) {
                if (!imageLoader.isInited()) {
                    init(context);
                }
            }
        }
        return imageLoader;
    }   
}
