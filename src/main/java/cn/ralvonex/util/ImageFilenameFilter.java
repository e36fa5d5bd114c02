package cn.ralvonex.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Picture files of the image caches, by the extensions CacheHelper.getImageExtension knows.
 */
public class ImageFilenameFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".bmp")
                || lower.endsWith(".png") || lower.endsWith(".gif");
    }
}
