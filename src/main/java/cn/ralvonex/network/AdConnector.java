package cn.ralvonex.network;

import android.content.Context;

import cn.ralvonex.bo.ClientRecvObject;

/**
 * Stand-in for the ad service's connector: the ad service is not rebuilt. It serves no ad (the
 * banner tasks then show none) and records no click.
 */
public class AdConnector {

    public static ClientRecvObject getForumNoteAd(Context context) {
        return ClientRecvObject.clientRecvObjectDataNoEnough;
    }

    public static ClientRecvObject getFocusAd(Context context) {
        return ClientRecvObject.clientRecvObjectDataNoEnough;
    }

    public static ClientRecvObject clickAd(Context context, String cookie, String adData) {
        return ClientRecvObject.clientRecvObjectDataNoEnough;
    }
}
