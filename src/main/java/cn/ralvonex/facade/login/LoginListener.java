/*
 * Callbacks for LoginTask: onUserPrepared and onLoginFailed come from its background work, and
 * onLoginSuccess and onErrorHandled come on completion.
 */
package cn.ralvonex.facade.login;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.User;

public interface LoginListener {

    void onUserPrepared(User user);

    boolean onErrorHandled(ApiResult result, User user);

    void onLoginSuccess(User user);

    void onLoginFailed(ApiResult result, User user);
}
