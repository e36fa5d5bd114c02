package cn.ralvonex.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A picture inside note or column text: shows the small picture and keeps the addresses of its
 * middle and large sizes for the picture reader.
 */
public class RalvonexPicture extends ImageView {

    private String url;
    private String middleUrl;
    private String srcUrl;

    public RalvonexPicture(Context context) {
        super(context);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMiddleUrl(String middleUrl) {
        this.middleUrl = middleUrl;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }
}
