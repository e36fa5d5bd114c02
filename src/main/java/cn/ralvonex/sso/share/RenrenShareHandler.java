/*
 * Shares to Renren through a RennClient held in a static field, so one client serves every handler
 * instance. setConfig creates and initialises that client once; authorize starts login with a
 * RenrenAuthListener; share either uploads a photo first, whose RenrenPhotoListener then calls
 * buildAndSendFeed with the uploaded image's url, or goes straight to buildAndSendFeed. Feed
 * results return through RenrenFeedListener. setConfig must run before isReady, authorize or
 * share, since each of them uses the static client.
 */
package cn.ralvonex.sso.share;

import android.app.Activity;
import android.content.Context;

import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.exception.RennSignatureException;

import java.io.File;
import java.util.HashMap;

public class RenrenShareHandler extends ShareHandler {

    private final Activity activity;
    static final String TAG = RenrenShareHandler.class.getSimpleName();
    /**
     * Static, so once set it outlives this handler and later handlers reuse it.
     */
    private static RennClient renrenClient;
    private String appId = "";
    private String apiKey = "";
    private String secretKey = "";

    public RenrenShareHandler(Context context) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public boolean isReady() {
        // True only when the shared client reports a logged-in user; login happens through
        // authorize.
        return renrenClient.isLogin();
    }

    @Override
    public void setConfig(HashMap<String, String> config) {
        super.setConfig(config);

        //unique RennClient instance.
        if (renrenClient == null) {
            // Only the first setConfig call in the process initialises the client; later calls
            // store their map in the base class, but their keys never reach the client.
            renrenClient = RennClient.getInstance((Context) activity);
            if (config != null) {
                // Keys are matched by exact case and a missing one yields null; a null config
                // keeps the empty-string defaults.
                this.appId = config.get("AppId");
                this.apiKey = config.get("ApiKey");
                this.secretKey = config.get("SecretKey");
            }
            renrenClient.init(appId, apiKey, secretKey);
            String scope = "read_user_blog read_user_photo read_user_status read_user_album " +
                    "read_user_comment read_user_share " +
                    "publish_blog publish_share send_notification photo_upload " +
                    "status_update create_album publish_comment publish_feed";
            renrenClient.setScope(scope);
            renrenClient.setTokenType("bearer");
        }
    }

    @Override
    public void share(ShareParams p) {
        // Any other ShareParams subtype throws ClassCastException here.
        RenrenShareParams params = (RenrenShareParams) p;
        if (params.imagePath != null) {
            com.renn.rennsdk.param.UploadPhotoParam photoRequest = new com.renn.rennsdk.param.UploadPhotoParam();
            photoRequest.setDescription(params.message);
            photoRequest.setFile(new File(params.imagePath));
            try {
                // Only an exception from starting the request is caught here; the upload's result
                // arrives later in RenrenPhotoListener.
                sendPhoto(photoRequest, params);
            } catch (RennException e) {
                if (this.listener != null) {
                    this.listener.onError(0, "error");
                }
                e.printStackTrace();
            }
        } else {

            // With no local image the feed is posted at once, without an image url.
            buildAndSendFeed(params, null);
        }
    }

    /**
     * Called from share or from RenrenPhotoListener after an upload; imageUrl is the uploaded
     * photo's address or null.
     */
    void buildAndSendFeed(RenrenShareParams params, String imageUrl) {
        com.renn.rennsdk.param.PutFeedParam feedRequest = new com.renn.rennsdk.param.PutFeedParam();
        feedRequest.setDescription(params.description);
        feedRequest.setTitle(params.title2);
        feedRequest.setTargetUrl(params.imageUrl);
        feedRequest.setMessage(params.message);
        if(imageUrl!=null){
            feedRequest.setImageUrl(imageUrl);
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
        // The login listener is replaced on each call, so only the latest AuthListener is
        // notified.
        renrenClient.setLoginListener(new RenrenAuthListener(this, listener));
        renrenClient.login(activity);
    }



    private void sendPhoto(com.renn.rennsdk.param.UploadPhotoParam request,
                           final RenrenShareParams params) throws RennSignatureException {

        renrenClient.getRennService().sendAsynRequest(request, new RenrenPhotoListener(this, params));
    }

    private void sendFeed(com.renn.rennsdk.param.PutFeedParam request) throws RennSignatureException {
        renrenClient.getRennService().sendAsynRequest(request, new RenrenFeedListener(this));
    }
}
