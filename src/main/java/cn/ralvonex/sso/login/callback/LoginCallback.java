/*
 * Declares the hooks of a login flow: a retry decision after an error, notice of a prepared user,
 * success, failure and error reporting.
 */
package cn.ralvonex.sso.login.callback;

import android.content.Context;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.User;

public interface LoginCallback {

    boolean tryLogin(Context context, ApiResult errorResult, User user);

    void onUserPrepared(User user);

    void onLoginSuccess(User user);

    void onLoginFailed(ApiResult apiResult, User user);

    boolean onError(int currentType, String errorMessage);
}
