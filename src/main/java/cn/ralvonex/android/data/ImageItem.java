/*
 * Serializable holder for one image: an id, thumbnail and full-image paths, a URI string, and a
 * selection flag that starts false.
 */
package cn.ralvonex.android.data;

import java.io.Serializable;

public class ImageItem implements Serializable {

	/** 图像id */
	public String imageId;

	/** 缩略图地址 */
	public String thumbnailPath;

	/** 原图地址 */
	public String imagePath;

	/** Uri */
	public String mFileUri;

	public boolean isSelected = false;
}
