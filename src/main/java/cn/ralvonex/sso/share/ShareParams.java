package cn.ralvonex.sso.share;

/**
 * share parameters, specific parameters should extend this and customize it if needed.
 */
public class ShareParams {

    /**
     * These fields are common to all platforms. Subclasses add platform fields, which handlers
     * reach through instanceof or a cast.
     */
    public String title;
    public String summary;
    public String targetUrl;
}
