package cn.ralvonex.android.view;

/**
 * 广告内容
 */
public abstract class AdGalleryItem {

    /**
     * @return 显示标题
     */
    public abstract String getTitle();

    /**
     * @return 显示URL
     */
    public abstract String getUrl();

    /**
     * 设置图片URL
     *
     * @param url 图片URL
     */
    public abstract void setUrl(String url);
}
