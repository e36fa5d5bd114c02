package cn.ralvonex.imageloader;

import cn.ralvonex.util.CacheHelper;

import com.nostra13.universalimageloader.a.a.b.c;

public class CachedImageNameGenerator extends c {

    /**
     * Appends the URI's cached extension to the base name. A null extension leaves the name
     * unchanged.
     */
    @Override
    public String a(String imageUri) {
        String extension = CacheHelper.getExtension(imageUri);
        String imageFileName = super.a(imageUri);
        return extension == null ? imageFileName : imageFileName + extension;
    }

}
