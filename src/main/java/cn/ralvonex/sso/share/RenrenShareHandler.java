package cn.ralvonex.sso.share;

import android.app.Activity;
import android.content.Context;

import com.renn.rennsdk.a_2;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.exception.RennSignatureException;

import java.io.File;
import java.util.HashMap;

public class RenrenShareHandler extends ShareHandler {

    private final Activity activity;
    static final String TAG = RenrenShareHandler.class.getSimpleName();
    /**
     * Static, so one client is shared by every instance in the process. It is null until the first
     * setConfig.
     */
    private static a_2 renrenClient;
    private String appId = "";
    private String apiKey = "";
    private String secretKey = "";

    public RenrenShareHandler(Context context) {
        // A non-Activity context throws ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public boolean isReady() {
        // setConfig must run first, because the client is created there.
        return renrenClient.a();
    }

    @Override
    public void setConfig(HashMap<String, String> config) {
        super.setConfig(config);

        //unique RennClient instance.
        if (renrenClient == null) {
            renrenClient = a_2.a((Context) activity);
            if (config != null) {
                // With a null config the client is still configured, using the initial field
                // values.
                this.appId = config.get("AppId");
                this.apiKey = config.get("ApiKey");
                this.secretKey = config.get("SecretKey");
            }
            renrenClient.a(appId, apiKey, secretKey);
            // Space-separated permission names, all requested together.
            String scope = "read_user_blog read_user_photo read_user_status read_user_album " +
                    "read_user_comment read_user_share " +
                    "publish_blog publish_share send_notification photo_upload " +
                    "status_update create_album publish_comment publish_feed";
            renrenClient.a(scope);
            renrenClient.c("bearer");
        }
    }

    @Override
    public void share(ShareParams p) {
        // This cast is unchecked, so any other ShareParams type throws ClassCastException.
        RenrenShareParams params = (RenrenShareParams) p;
        // With a local image the photo is uploaded first, and the feed is posted from the upload
        // callback. Without one the feed goes out directly.
        if (params.imagePath != null) {
            com.renn.rennsdk.b.b photoRequest = new com.renn.rennsdk.b.b();
            photoRequest.a(params.message);
            photoRequest.a(new File(params.imagePath));
            try {
                sendPhoto(photoRequest, params);
            } catch (RennException e) {
                if (this.listener != null) {
                    this.listener.onError(0, "error");
                }
                e.printStackTrace();
            }
        } else {

            buildAndSendFeed(params, null);
        }
    }

    void buildAndSendFeed(RenrenShareParams params, String imageUrl) {
        com.renn.rennsdk.b.a feedRequest = new com.renn.rennsdk.b.a();
        feedRequest.b(params.description);
        feedRequest.a(params.title2);
        feedRequest.e(params.imageUrl);
        feedRequest.d(params.message);
        // Only the photo path passes a URL here, taken from the upload response.
        if(imageUrl!=null){
            feedRequest.c(imageUrl);
        }
        try {
            sendFeed(feedRequest);
        } catch (RennException e) {
            e.printStackTrace();

            if (this.listener != null) {
                this.listener.onError(0, "error");
            }
        }
    }

    @Override
    public void authorize(AuthListener listener) {
        // RenrenAuthListener calls the given listener without a null check, so it must be
        // non-null.
        renrenClient.a(new RenrenAuthListener(this, listener));
        renrenClient.a(activity);
    }



    private void sendPhoto(com.renn.rennsdk.b.b request,
                           final RenrenShareParams params) throws RennSignatureException {

        renrenClient.b().a(request, new RenrenPhotoListener(this, params));
    }

    private void sendFeed(com.renn.rennsdk.b.a request) throws RennSignatureException {
        renrenClient.b().a(request, new RenrenFeedListener(this));
    }
}
