/*
 * Receives progress callbacks for one image requested through Universal Image Loader by
 * NoteHtmlRenderer, and reports where the finished image now lives on disk. Only completion does
 * work: it looks up the loaded URL in the loader's disk cache and posts a PicUpdateEvent on the
 * default EventBus. Start, failure and cancellation only log.
 */
package cn.ralvonex.android.note;

import android.graphics.Bitmap;
import android.view.View;

import cn.ralvonex.android.jsandroid.comment.PicUpdateEvent;
import cn.ralvonex.log.Logger;

import com.nostra13.universalimageloader.core.assist.FailReason;

import de.greenrobot.event.EventBus;

import java.io.File;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    /**
     * Renderer whose shared imageLoader supplies the disk cache read on completion.
     */
    final NoteHtmlRenderer htmlRenderer;
    /**
     * Prefix of the posted id; NoteHtmlRenderer passes the MD5 of the image URL.
     */
    final String cacheKey;


    ImageLoadListener(NoteHtmlRenderer noteHtmlRenderer, String cacheKey) {
        this.htmlRenderer = noteHtmlRenderer;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        Logger.debug(NoteHtmlRenderer.TAG, "html==>>lazyLoadImg onLoadingStarted, s = " + s);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        Logger.debug(NoteHtmlRenderer.TAG, "html==>>lazyLoadImg onLoadingFailed, s = " + s);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        File f = htmlRenderer.imageLoader.getDiskCache().get(s);
        Logger.debug(NoteHtmlRenderer.TAG, "==>>>noteCache...==>>> complete.. s = " + s + "; localFile = " + f);
        // Nothing is posted when the disk cache has no file for s or that file no longer exists.
        if (f != null && f.exists()) {
            String path = f.getAbsolutePath();
            // Same id format as the local-file branch of NoteHtmlRenderer.loadImageUrl: "<md5 of
            // url>;<absolute path>".
            String id = cacheKey + ";" + path;
            Logger.debug(NoteHtmlRenderer.TAG, "html==>>lazyLoadImg onLoadingComplete, s = " + s + "; ids = " + id);
            EventBus.getDefault().post(new PicUpdateEvent(id));
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        Logger.debug(NoteHtmlRenderer.TAG, "html==>>lazyLoadImg onLoadingCancelled, s = " + s);

    }
}
