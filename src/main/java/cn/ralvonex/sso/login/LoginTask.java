/*
 * Performs a third-party sign-in against the app's own server off the main thread, with a
 * cancelable progress dialog shown meanwhile. A task is built either from raw SSO credentials or
 * from an existing User, and its one User instance is what failure callbacks receive.
 * doInBackground calls LoginService.thirdPartyLogin; on success it overwrites the returned user's
 * SSO fields with this task's credentials and saves it to the session and to UserStorage.
 * onPostExecute dismisses the dialog and reports success, or lets the callback handle the failure
 * before the generic error display. The activity is held weakly, and a lost activity makes login
 * return null without any request.
 */
package cn.ralvonex.sso.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.sso.login.callback.LoginCallback;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.ErrorMessageHandler;

import java.lang.ref.WeakReference;
import java.util.Date;

public class LoginTask extends AsyncTask<Void, Integer, ApiResult> {
	private final String accessToken;
	private final long expiresTime;
	private final String openId;
	private final String source;
	private final LoginCallback callback;
	private final SessionInfo accountStore;
	private final User user;
	/**
	 * Each use calls get() again because the activity can be collected between steps, for example
	 * during the network call.
	 */
	private final WeakReference<Activity> activityRef;
	private ProgressDialog progressDialog;
	/**
	 * Bound to this task so cancelling the dialog cancels the task; a cancelled AsyncTask skips
	 * onPostExecute.
	 */
	private final DialogInterface.OnCancelListener cancelListener = new LoginCancelListener(
			this);

	/**
	 * The new User is always tagged User.tencentWeiboType, whatever source is passed, and is the
	 * object onLoginFailed and tryLogin receive.
	 */
	public LoginTask(final Activity activity,
			final SessionInfo accountStore, final String openId,
			final String accessToken, final long expiresTime,
			final String source, final LoginCallback callback) {
		this.activityRef = new WeakReference<Activity>(activity);
		this.accountStore = accountStore;
		this.openId = openId;
		this.accessToken = accessToken;
		this.expiresTime = expiresTime;
		this.source = source;
		this.callback = callback;
		final User newUser = new User();
		newUser.setSsoUserId(openId);
		newUser.setAccessToken(accessToken);
		newUser.setExpiresTime(expiresTime);
		newUser.setSsoType(source);
		newUser.setUserType(User.tencentWeiboType);

		this.user = newUser;
	}

	/**
	 * Credential fields are read from the given user once here, so later changes to that user
	 * don't reach the login request.
	 */
	public LoginTask(final Activity activity,
			final SessionInfo accountStore, User user, LoginCallback callback) {
		this.activityRef = new WeakReference<Activity>(activity);
		this.accountStore = accountStore;
		this.openId = user.getSsoUserId();
		this.accessToken = user.getAccessToken();
		this.expiresTime = user.getExpiresTime();
		this.source = user.getSsoType();
		this.callback = callback;
		this.user = user;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activityRef.get() != null) {
			// Any failure while showing the dialog is printed and the login goes on without one;
			// progressDialog then stays null, which onResult checks.
			try {
				progressDialog = ProgressDialog.show(activityRef.get(), "",
						"正在登录中", true);
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(cancelListener);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected ApiResult doInBackground(Void... params) {
		return login(params);
	}

	/**
	 * Runs on the background thread, so both onUserPrepared and onLoginFailed are called off the
	 * main thread.
	 */
	protected ApiResult login(final Void... params) {

		if (activityRef.get() == null) {
			// A null result is treated as a failure in onResult.
			return null;
		}

		ApiResult apiResult = LoginService.thirdPartyLogin(
				activityRef.get().getApplicationContext(), accessToken,
				expiresTime, openId, source);
		if (apiResult != null && apiResult.isSuccess()) {
			User user = (User) apiResult.getData();

			if (user != null) {
				if (callback != null) {
					// Called before the overwrites below, so the callback sees the user as the
					// server returned it.
					callback.onUserPrepared(user);
				}
				user.setLastLoginTime(new Date());
				user.setUserType(User.tencentWeiboType);
				user.setAccessToken(accessToken);
				user.setExpiresTime(expiresTime);
				user.setSsoUserId(openId);
				user.setSsoType(source);
				user.setLastLoginTime(new Date());
				// The session is saved even when the activity is gone; only the local user store
				// below needs the activity.
				UserSession.saveUser(accountStore, user);

				final UserStoreBo userStore = new UserStoreBo();
				userStore.setUserName(user.getUserName());
				userStore.setUser(user);
				userStore.setLastLoginTime(user.getLastLoginTime());
				// Checked again because the activity may have been collected during the network
				// call.
				if (activityRef.get() != null) {
					UserStorage.saveUserStore(activityRef.get(), userStore,
							true);
					UserStorage.syncSameMobileUsers(activityRef.get(),
							userStore);
					String lastLoginTime = DateUtil.getCurrentTimeString();
					accountStore.setAccessToken(lastLoginTime);

				}
			}
		} else {
			if (callback != null) {
				// A null apiResult also lands here; the callback gets this task's own user, not
				// server data.
				callback.onLoginFailed(apiResult, user);
			}
		}
		return apiResult;
	}

	@Override
	protected void onPostExecute(ApiResult apiResult) {
		onResult(apiResult);
	}

	/**
	 * Runs on the main thread, after login, unless the task was cancelled.
	 */
	protected void onResult(ApiResult apiResult) {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (apiResult != null && apiResult.isSuccess()) {
			User user = (User) apiResult.getData();
			// A successful result with null data reports nothing.
			if (user != null && callback != null) {
				callback.onLoginSuccess(user);
			}
		} else {
			// tryLogin returning true means the callback dealt with the failure, so no error is
			// shown; returning false, or having no callback or no activity, selects the generic
			// error display.
			boolean tryLogin = false;
			if (callback != null && activityRef.get() != null) {
				tryLogin = !callback.tryLogin(activityRef.get(), apiResult,
						user);
			} else {
				tryLogin = true;
			}

			// Without an activity no error can be shown, so the failure then passes silently.
			if (tryLogin && activityRef.get() != null) {
				ErrorMessageHandler.handleResponseOnUi(activityRef.get(),
						apiResult);
			}

		}
	}
}
