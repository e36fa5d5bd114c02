/*
 * Names disk-cache files for Universal Image Loader by the MD5-based name of the image URI, and
 * appends the extension CacheHelper finds for that URI when it finds one.
 */
package cn.ralvonex.imageloader;

import cn.ralvonex.util.CacheHelper;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class CachedImageNameGenerator extends Md5FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        String extension = CacheHelper.getImageExtension(imageUri);
        String imageFileName = super.generate(imageUri);
        return extension == null ? imageFileName : imageFileName + extension;
    }

}
