package cn.ralvonex.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.g;
import com.nostra13.universalimageloader.core.j;

public class ImageLoaderHelper {

    private final static Object LOCK = new Object();
    
    public static void init(Context context) {
        j builder = new j(context);
        builder.b(3);
        builder.a(4);
        builder.a(new CachedImageNameGenerator());
        builder.a(QueueProcessingType.LIFO);
        g.a().a(builder.a());
    }
    
    /**
     * Returns the shared loader, calling init first if the check reports it is not yet set up.
     */
    public static g getImageLoader(Context context) {
        g imageLoader = g.a();
        // 尚未初始化时加锁初始化一次
        if (!imageLoader.b()) {
            synchronized (LOCK) {
                // Checked again after taking LOCK, so two threads that both saw false before
                // locking do not both run init.
                if (!imageLoader.b()) {
                    init(context);
                }
            }
        }
        return imageLoader;
    }   
}
