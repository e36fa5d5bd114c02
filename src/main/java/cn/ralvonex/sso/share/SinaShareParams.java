/*
 * Weibo share input whose helper methods decide which message parts SinaWeiboShareHandler builds.
 */
package cn.ralvonex.sso.share;

import android.text.TextUtils;

/**
 * 分享新浪微博的参数.
 */
public class SinaShareParams extends ShareParams {

    public String imagePath;
    public String description;
    public String transactionId;
    public int defaultImageResId;

    public boolean isImageOnly() {
        // True only with a local image and no target url; an empty targetUrl still counts as a
        // target, since hasTargetUrl tests only for null.
        return (!hasTargetUrl() && imagePath != null);
    }

    public boolean hasTargetUrl() {
        return targetUrl != null;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public void generateTransaction() {
        // Uses the current time in milliseconds, so two calls in the same millisecond give the
        // same id.
        transactionId = String.valueOf(System.currentTimeMillis());
    }
}
