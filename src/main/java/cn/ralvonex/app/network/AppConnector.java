/*
 * Fetches UpdateInfo, a time and an update count, for the stored update time. On success it saves
 * the time the server returns, so the next request starts from it.
 */
package cn.ralvonex.app.network;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConnector {

    private static final String APP_UPDATE = "http://recommend.example/v/app/updateNum?time=";

    public static ClientRecvObject getUpdateInfo(Context context) {
        // The stored time is wrapped in single quotes, giving time='year-month-day' for the first
        // request.
        String requestUri = APP_UPDATE + "'" + ApplicationUtils.getUpdateTime(context) + "'";

        ClientRecvObject clientRecvObject = AppClientDataUtils.getServerData(context, requestUri, null, null,
                new OnCreateEntityEventListener() {
                    @Override
                    public Entity onCreateEntity(JSONObject jsonObject) throws JSONException {
                        return new UpdateInfo(jsonObject);
                    }
                });

        if (clientRecvObject != null && clientRecvObject.isSuccess()) {
            UpdateInfo updateInfo = (UpdateInfo) clientRecvObject.getClientObject();
            if (updateInfo != null) {
                // A reply without "time" leaves getTime null, and putString with null removes the
                // key, so getUpdateTime then falls back to today's date.
                ApplicationUtils.setUpdateTime(context, updateInfo.getTime());
            }
        }
        return clientRecvObject;
    }
}
