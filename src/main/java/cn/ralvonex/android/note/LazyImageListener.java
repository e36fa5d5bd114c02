/*
 * Receives image-loader callbacks for one image requested from the note page. Cancel, failure and
 * start are only logged. On completion it finds the image's file in the loader's disk cache and
 * passes an id string to the owning presenter's view.
 */
package cn.ralvonex.android.note;

import android.graphics.Bitmap;
import android.view.View;

import cn.ralvonex.log.Logger;
import cn.ralvonex.util.Md5Util;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;

class LazyImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	private final NotePresenter owner;
	private final String url;

	LazyImageListener(NotePresenter owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
		//取消
		Logger.log(NotePresenter.LOG_TAG, "html==>>lazyLoadImg onLoadingCancelled, s = " + s);
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failReason) {
		//失败
		Logger.log(NotePresenter.LOG_TAG, "html==>>lazyLoadImg onLoadingFailed, s = " + s);
	}

	@Override
	public void onLoadingStarted(String s, View view) {
		//开始
		Logger.log(NotePresenter.LOG_TAG, "html==>>lazyLoadImg onLoadingStarted, s = " + s);
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		//加载完成
		File util = owner.imageLoader.getDiskCache().get(s);
		// Only a file already in the disk cache is reported. The id is the MD5 of the URL given at
		// construction, which is the same hashing replaceImageTags uses for each picture's $name$,
		// followed by ';' and the cached file's absolute path.
		if (util != null) {
			String md5Url = Md5Util.md5(url);
			String ids = md5Url + ";" + util.getAbsolutePath();
			Logger.log(NotePresenter.LOG_TAG, "html==>>lazyLoadImg onLoadingComplete, s = " + s + "; ids = " + ids);
			owner.view.onDownloadLink(ids);
		}
	}
}
