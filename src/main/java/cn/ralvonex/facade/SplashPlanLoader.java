package cn.ralvonex.facade;

import android.app.Activity;

import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.LoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.http.FestivalApi;
import cn.ralvonex.util.UiHelper;

/**
 * Fetches the splash plan for this screen's size in the background and hands it to the
 * SplashListener on the UI thread.
 */
public class SplashPlanLoader implements LoadListener {
    private final Activity activity;
    private final SplashListener listener;

    public SplashPlanLoader(Activity activity, SplashListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public Object loadData(LoadDataTask task, Object param) {
        ApiResult result = FestivalApi.getFestivalStand(activity, UiHelper.getScreenWidth(activity),
                UiHelper.getScreenHeight(activity));
        // A failed request or a reply without data gives no plan.
        if (result != null && result.isSuccess()) {
            return result.getData();
        }
        return null;
    }

    @Override
    public void onLoadComplete(Object param, Object data) {
        if (listener != null) {
            listener.onSplashPlan((SplashPlan) data);
        }
    }

    @Override
    public void onLoadCancelled(Object param) {
    }
}
