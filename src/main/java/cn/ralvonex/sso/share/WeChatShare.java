/*
 * Sends images, web pages or text through the IWXAPI handle that setConfig creates, so setConfig
 * must run before isReady or share. share picks a builder by shareType. Each builder fills a
 * WXMediaMessage and passes it to buildRequest, which adds the request's transaction id and
 * chooses the timeline or session scene. Thumbnails come from ImageCompressor when a file path is
 * given, or else from a drawable resource that compressThumb turns into JPEG bytes. The result of
 * sendReq is not examined.
 */
package cn.ralvonex.sso.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import cn.ralvonex.sso.share2.ImageCompressor;

public class WeChatShare extends ShareHandler {

    private IWXAPI api;
    private final Context context;

    public WeChatShare(final Context context) {
        this.context = context;
    }

    @Override
    public void setConfig(HashMap<String, String> config) {
        super.setConfig(config);
        // The same app id both creates the handle and is registered with the client app.
        final String appId = config.get("WX_APP_ID");
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }

    @Override
    public boolean isReady() {
        return api.isWXAppInstalled();
    }

    private void sendImage(final WeChatShareRequest request) {
        final WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(request.imagePath);
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The message carries the full image by path and a separately compressed copy of the same
        // file as the thumbnail bytes.
        msg.thumbData = ImageCompressor.compressThumbnail(request.imagePath);
        api.sendReq(buildRequest(request, msg));
    }

    private void sendWebpage(final WeChatShareRequest request) {
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = request.webpageUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = request.title3;
        msg.description = request.description;
        if(!TextUtils.isEmpty(request.imagePath)){
            msg.thumbData = ImageCompressor.compressFile(request.imagePath);
        }else{
            // With no image path, request.mediaType is decoded as a drawable resource id; quality
            // 100 keeps the JPEG at full quality, and the bitmap is recycled afterwards.
            Bitmap default_image = BitmapFactory.decodeResource(context.getResources(), request.mediaType);
            msg.thumbData = compressThumb(default_image, 100, true);
        }
        api.sendReq(buildRequest(request, msg));
    }
    
    /**
     * Writes the bitmap as JPEG at the given quality into memory and returns the bytes; when
     * recycle is true, the caller must not use the bitmap again.
     */
    private byte[] compressThumb(Bitmap bitmap, int quality, boolean recycle) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    private void sendText(final WeChatShareRequest request) {
        final WXTextObject textObj = new WXTextObject();
        // title3 serves as both the body and the description of a text message.
        textObj.text = request.title3;
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = request.title3;
        api.sendReq(buildRequest(request, msg));
    }

    private SendMessageToWX.Req buildRequest(final WeChatShareRequest request, final WXMediaMessage msg) {
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = request.transaction;
        req.message = msg;
        // timeline true selects the timeline scene; false selects the session scene.
        req.scene = request.timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession; 
        return req;
    }

    @Override
    public void share(ShareParams abstractRequest) {
        WeChatShareRequest request = (WeChatShareRequest) abstractRequest;
        // 0 sends an image, 1 a web page and 2 text; other values send nothing.
        switch (request.shareType) {
            case 0:
                sendImage(request);
                break;
            case 1:
                sendWebpage(request);
                break;
            case 2:
                sendText(request);
                break;
            default:
                break;
        }
    }

    @Override
    public void authorize(AuthListener listener) {
        // empty body
    }

}
