/*
 * Turns an ApiResult from a network call into at most one toast. A null result means no answer
 * arrived; a failed result shows the server's own message or, when that is empty, a text chosen by
 * error code. handleResponseOnUi is the public entry: on the main thread it handles the result at
 * once, and on any other thread it posts an ErrorMessageTask through runOnUiThread, which later
 * runs the same handleResponse.
 */
package cn.ralvonex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import cn.ralvonex.R;
import cn.ralvonex.bo.ApiResult;

/**
 * 封装的网络异常统一提示
 */
public class ErrorMessageHandler {

    /**
     * 处理错误信息
     */
    static void handleResponse(final Context context, final ApiResult response) {
        // A null result shows the no-connection text when the device reports no network, and the
        // general network-error text otherwise.
        if (response == null) {
            // 空rs的时候,一般是网络连接错误
            if (!UiHelper.isNetworkAvailable(context))
                UiHelper.showToastResId(context, R.string.noconnectionremind);
            else
                showNetworkError(context);
        } else if (!response.isSuccess() || response.getErrorCode() != 0) {
            // 错误码非成功时, 需要出错提示(或弹出网络断开的提示)
            if (TextUtils.isEmpty(response.getErrorMessage())) {
                // Reached only for a failed result with no message. showErrorCode accepts codes 0
                // and 20000 without a toast, so a result with isSuccess false, code 0 and no
                // message stays silent. An unmapped code such as 42 returns false and gets the
                // unknown-error text.
                if (!showErrorCode(context, response.getErrorCode())) {
                    // 通用未知错误
                    UiHelper.showToastResId(context, R.string.unknowerror);
                }
            } else {
                // 显示从服务器上返回的错误信息
                String errMsg = Html.fromHtml(response.getErrorMessage()).toString();
                // fromHtml removes markup and decodes entities, so a message "<b>a &amp; b</b>" is
                // shown as "a & b".
                UiHelper.showToast(context, errMsg);
            }
        }
    }

    /**
     * 在UI线程统一处理错误提示
     */
    public static void handleResponseOnUi(final Activity activity, final ApiResult response) {
        // myLooper matches the main looper only on the UI thread. Either way the toast gets the
        // application context, not the activity.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // 已在UI线程
            handleResponse(activity.getApplicationContext(), response);
        } else {
            // 通知UI线程
            activity.runOnUiThread(new ErrorMessageTask(activity, response));
        }
    }

    /**
     * 网络异常时提示
     */
    public static void showNetworkError(final Context context) {
        UiHelper.showToastResId(context, R.string.networkconnecterror);
    }

    /**
     * 显示常见的错误码提示
     */
    private static boolean showErrorCode(final Context context, final int errorCode) {
        // Returns true for every code it knows, including the two that show nothing, so the caller
        // adds the unknown-error text only on false. Codes 61 and 161 share one text, as do 1 and
        // 121.
        if (errorCode == 10000) {
            showNetworkError(context);
            return true;
        } else if (errorCode == 20000 || errorCode == 0) {
            return true;
        } else if (errorCode == 61) {
            UiHelper.showToastResId(context, R.string.noteisnoexists);
            return true;
        } else if (errorCode == 161) {
            UiHelper.showToastResId(context, R.string.noteisnoexists);
            return true;
        } else if (errorCode == 10001) {
            UiHelper.showToastResId(context, R.string.timeouterror);
            return true;
        } else if (errorCode == 10002) {
            UiHelper.showToastResId(context, R.string.dataerror);
            return true;
        } else if (errorCode == 10008) {
            UiHelper.showToastResId(context, R.string.datageterror);
            return true;
        } else if (errorCode == 10003) {
            // 表明数据过少
            UiHelper.showToastResId(context, R.string.datanoenough);
            return true;
        } else if (errorCode == 10005) {
            UiHelper.showToastResId(context, R.string.noconnectionremind);
            return true;
        } else if (errorCode == 1 || errorCode == 121) {
            // 未验证
            UiHelper.showToastResId(context, R.string.accountnotactive);
            return true;
        } else if (errorCode == 500) {
            UiHelper.showToastResId(context, R.string.remoteserverexception);
            return true;
        }
        return false;
    }

}
