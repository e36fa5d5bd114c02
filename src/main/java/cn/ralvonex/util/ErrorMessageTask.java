/*
 * Runnable that ErrorMessageHandler posts to the UI thread. It keeps the activity only to reach
 * its application context when run, then handles the result exactly as a direct call would.
 */
package cn.ralvonex.util;

import android.app.Activity;

import cn.ralvonex.bo.ApiResult;

/**
 * 处理错误提示
 */
final class ErrorMessageTask implements Runnable {

    final Activity activity;
    final ApiResult response;

    ErrorMessageTask(Activity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        ErrorMessageHandler.handleResponse(activity.getApplicationContext(), response);
    }
}
