package com.renn.rennsdk.b;

/**
 * Stand-in for the Renren open SDK (not served): a feed post under its obfuscated name a: a title, b description, c picture URL, d message,
 * e target URL.
 */
public class a {
    String title;
    String description;
    String pictureUrl;
    String message;
    String targetUrl;

    public void a(String title) {
        this.title = title;
    }

    public void b(String description) {
        this.description = description;
    }

    public void c(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void d(String message) {
        this.message = message;
    }

    public void e(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
