/*
 * Handles the photo-upload reply, the first step of a Renren image share. On success it takes the
 * url of the first entry in the reply's images array and calls buildAndSendFeed with it, so the
 * feed post becomes the second step; any other outcome ends the share with an error to the
 * handler's ShareListener.
 */
package cn.ralvonex.sso.share;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class RenrenPhotoListener implements com.renn.rennsdk.RennExecutor.CallBack {
        final RenrenShareHandler handler;
        /**
         * Kept so the feed built after the upload uses the same title, description and message.
         */
        final RenrenShareParams params;

        RenrenPhotoListener(RenrenShareHandler h, RenrenShareParams p) {
            this.handler = h;
            this.params = p;
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            if (this.handler.listener != null) {
                // Upload failures pass the SDK's message on with code 0, and no feed is sent.
                this.handler.listener.onError(0, errorMessage);
            }
        }

        @Override
        public void onSuccess(com.renn.rennsdk.RennResponse response) {
            if (response != null) {
                Log.d(RenrenShareHandler.TAG, "sharePhoto is success");
                try {
                    JSONObject jsonObject = response.getResponseObject();
                    if (jsonObject.has("images")) {
                        // getJSONObject(0) throws JSONException on an empty array, which lands in
                        // the catch and then in the generic error below.
                        jsonObject = jsonObject.getJSONArray("images").getJSONObject(0);
                        if (jsonObject.has("url")) {
                            String imageUrl = jsonObject.getString("url");
                            if (!TextUtils.isEmpty(imageUrl)) {
                                Log.d(RenrenShareHandler.TAG, "share is photo");
                                Log.d(RenrenShareHandler.TAG, "share photo iamgeUrl is:" + imageUrl);
                                RenrenPhotoListener.this.handler.buildAndSendFeed(params, imageUrl);
                                // Returning here skips the error report; the feed's own listener
                                // reports the final outcome.
                                return;
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached for a null response, a missing images key, a missing or empty url, or a JSON
            // error.
            if (RenrenPhotoListener.this.handler.listener != null) {
                RenrenPhotoListener.this.handler.listener.onError(0, "error");
            }
        }
    }
