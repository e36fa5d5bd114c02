/*
 * Shows toasts for server replies and network failures from any thread. Both public entry points
 * hop to the UI thread when needed and use the application context. A null reply becomes a
 * no-connection or network-error toast. A reply's HTML message is shown as plain text. Otherwise
 * the reply's error code is mapped to a string resource, with an unknown-error toast as the
 * fallback.
 */
package cn.ralvonex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import cn.ralvonex.R;
import cn.ralvonex.bo.ClientRecvObject;

/**
 * <h3>ClientMessageUtils</h3>
 * <ul>
 * <li>Description:一些提示消息的显示</li>
 * </ul>
 * 
 * 
 */
public class ClientMessageUtils {
    private static final boolean MESSAGE_DUMP_ENABLED = false;

    /**
     * Shows a toast for any non-null reply, whether it succeeded or not; for a reply with an empty
     * message and code 0, the code lookup reports handled and nothing is shown.
     */
    private static void showServerMessageInUI(Context context, ClientRecvObject clientObject) {
        if (clientObject == null) {
            // For a null reply, having no connection is told apart from a failed request on a live
            // connection.
            if (!ContextUtils.checkNetworkConnection(context)) {
                ContextUtils.showToast(context, R.string.noconnectionremind);
            } else {
                showNetworkErrorMessage(context);
            }
        } else {
            if (!TextUtils.isEmpty(clientObject.getMessage())) {
                // The message may hold HTML; markup is stripped by parsing it and taking the plain
                // text.
                ContextUtils.showToast(context, Html.fromHtml(clientObject.getMessage()).toString());
            } else {
                if (!showErrorMessage(context, clientObject.getErrorCode())) {
                    ContextUtils.showToast(context, R.string.unknowerror);
                }
            }

        }
    }

    private static void showErrorMessageInUI(Context context, ClientRecvObject clientObject) {

        if (clientObject == null) {
            if (!ContextUtils.checkNetworkConnection(context)) {
                ContextUtils.showToast(context, R.string.noconnectionremind);
            } else {
                showNetworkErrorMessage(context);
            }
        } else {
            // Unlike showServerMessageInUI, a reply that succeeded with code 0 shows nothing at
            // all.
            if (!clientObject.isSuccess() || clientObject.getErrorCode() != 0) {
                if (!TextUtils.isEmpty(clientObject.getMessage())) {
                    ContextUtils.showToast(context, Html.fromHtml(clientObject.getMessage()).toString());
                } else {
                    if (!showErrorMessage(context, clientObject.getErrorCode())) {
                        ContextUtils.showToast(context, R.string.unknowerror);
                    }
                }
            }

        }
    }

    /**
     * 显示服务端错误信息
     * 
     * @param activity
     * @param clientObject
     */
    public static void showServerMessage(final Activity activity, final ClientRecvObject clientObject) {
        // On the main thread the toast is shown at once; on any other thread it is posted to the
        // activity's UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) { // 判断是否主线程
            showServerMessageInUI(activity.getApplicationContext(), clientObject);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showServerMessageInUI(activity.getApplicationContext(), clientObject);
                }
            });
        }
    }

    /**
     * 显示服务端错误信息
     * 
     * @param activity
     * @param clientObject
     */
    public static void showErrorMessage(final Activity activity, final ClientRecvObject clientObject) {
        // Same thread handling as showServerMessage, but routed to the failure-only check.
        if (Looper.getMainLooper() == Looper.myLooper()) { // 判断是否主线程
            showErrorMessageInUI(activity.getApplicationContext(), clientObject);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorMessageInUI(activity.getApplicationContext(), clientObject);
                }
            });
        }
    }

    /**
     * 网络连接错误
     * 
     * @param context
     */
    public static void showNetworkErrorMessage(Context context) {
        // Also used for code 10000 and for null replies on a live connection.
        ContextUtils.showToast(context, R.string.networkconnecterror);
    }

    /**
     * 无网络
     * 
     * @param context
     */
    public static void showNoNetworkErrorMessage(Context context) {
        ContextUtils.showToast(context, R.string.noconnectionremind);
    }

    /**
     * 显示客户端错误信息和处理的结果
     * 
     * @param context
     * @param errorCode
     */
    private static boolean showErrorMessage(Context context, int errorCode) {
        // Returns whether the code was recognised. Codes 0 and 20000 count as handled without a
        // toast, so only an unlisted code makes callers show the unknown-error toast.
        boolean handled = true;
        if (errorCode == 10000) {
            showNetworkErrorMessage(context);
        } else if (errorCode == 20000) {
            // 不提示
        } else if (errorCode == 0) {
            // 成功，不提示
        } else if (errorCode == 61) {
            ContextUtils.showToast(context, R.string.noteisnoexists);
        } else if (errorCode == 161) {
            ContextUtils.showToast(context, R.string.noteisnoexists);
        } else if (errorCode == 10001) {
            ContextUtils.showToast(context, R.string.timeouterror);
        } else if (errorCode == 10002) {
            ContextUtils.showToast(context, R.string.dataerror);
        } else if (errorCode == 10008) {
            ContextUtils.showToast(context, R.string.datageterror);
        } else if (errorCode == 10003) {
            ContextUtils.showToast(context, R.string.datanoenough);
        } else if (errorCode == 10005) {
            ContextUtils.showToast(context, R.string.noconnectionremind);
        } else if (errorCode == 1 || errorCode == 121) {
            // 账号未激活
            ContextUtils.showToast(context, R.string.accountnotactive);
        } else if (errorCode == 500) {
            ContextUtils.showToast(context, R.string.remoteserverexception);
        } else {
            // Any other code, for example 42, ends up here and yields false.
            handled = false;
        }

        return handled;
    }

}
