package cn.ralvonex.android.cms;

import android.content.Context;

import cn.ralvonex.android.bo.RalvonexAppBoList;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.http.ApiClient;

public class RalvonexAppConnector {

    /**
     * os is sent as given. The response is parsed as one RalvonexAppBoList item, not as a list.
     */
    public static ApiResult getAppList(Context context, String os, int pageNo, int pageSize) {
        StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl());
        url.append("cms/getApp?");
        url.append("os=").append(os);
        url.append("&pageSize=").append(pageSize);
        url.append("&pageNo=").append(pageNo);

        return ApiClient.requestItem(context, url.toString(), RalvonexAppBoList.CREATOR);
    }

}
