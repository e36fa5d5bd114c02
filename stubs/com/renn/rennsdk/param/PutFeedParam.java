package com.renn.rennsdk.param;

/**
 * Stand-in for the Renren open SDK (not served): a feed post: a title, a description, a picture URL, a message,
 * a target URL.
 */
public class PutFeedParam {
    String title;
    String description;
    String pictureUrl;
    String message;
    String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
