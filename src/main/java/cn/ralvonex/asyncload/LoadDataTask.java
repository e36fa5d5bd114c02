/*
 * Runs a LoadListener's loadData on an AsyncTask worker thread and delivers its result, progress
 * or cancellation back on the UI thread, optionally behind a progress dialog. The task must be
 * constructed on the main thread, and the constructor shows the dialog right away when given an
 * Activity and a non-empty message. doInBackground calls onBeforeLoad and then listener.loadData
 * with the stored loadParam; reportProgress feeds onProgressUpdate; onPostExecute or onCancelled
 * dismiss the dialog and call the listener. The Context is held weakly, and progress and
 * completion are dropped once it has been collected. refreshUser logs the stored user in again and
 * saves the refreshed login key and cookie.
 */
package cn.ralvonex.asyncload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.http.LoginService;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.CryptoUtils;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.UiHelper;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * @ClassName: LoadDataTask 
 * @Description: <p>加载数据并提供加载进度条和加载完成接口</p>
 */
public abstract class LoadDataTask extends AsyncTask<Void, Object, Object> implements DialogInterface.OnCancelListener,
		ProgressReporter {
	/**
	 * Held weakly so a destroyed Activity can be collected while the task runs; a cleared
	 * reference makes onProgressUpdate, onPostExecute and refreshUser skip their work.
	 */
	private final WeakReference<Context> contextRef;
	private final LoadListener listener;
	/**
	 * Passed unchanged to every listener callback, so a shared listener can tell which load a
	 * callback belongs to.
	 */
	private final Object loadParam;
	/**
	 * Applied to the dialog in showProgressDialog; when false, a back press cannot cancel the task
	 * through the dialog.
	 */
	private final boolean cancelable;
	/**
	 * Stays null when no message was given or the context is not an Activity;
	 * dismissProgressDialog checks for null.
	 */
	private Dialog progressDialog = null;

	public LoadDataTask(Context context, LoadListener listener) {
		// With no progress message no dialog is shown, and cancelable becomes true through the
		// four-argument constructor.
		this(context, listener, null, null);
	}

	public LoadDataTask(Context context, LoadListener listener, Object loadParam) {
		this(context, listener, loadParam, null);
	}

	/**
	 * @param context
	 *            the context in which LoadDataTask start, whether the
	 *            context is active decide this task work continue or not.
	 * @param listener
	 *            define callback interface to execute the data load and handle
	 *            data load completion or cancellation
	 * @param loadParam
	 *            the param for listener.loadData,listener.onLoadComplete and
	 *            listener.onLoadCancelled
	 * @param progressMessage
	 *            if progress message is not null,show progressDialog with it
	 * @param cancelable
	 *            whether the progress dialog can be cancelled
	 */

	public LoadDataTask(Context context, LoadListener listener, Object loadParam,
			String progressMessage, boolean cancelable) {
		this.contextRef = new WeakReference<Context>(context);
		this.listener = listener;
		this.loadParam = loadParam;
		this.cancelable = cancelable;

		// Creation off the main looper is refused with a RuntimeException, raised after the fields
		// are already set.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw new RuntimeException("LoadData AsyncTask must be created in UI thread");
		}
		// Dialog failures are printed and swallowed, so the task can still run without a dialog.
		try {
			if (context instanceof Activity && !TextUtils.isEmpty(progressMessage)) {
				showProgressDialog(context, progressMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LoadDataTask(Context context, LoadListener listener, Object loadParam,
			String progressMessage) {
		this(context, listener, loadParam, progressMessage, true);
	}

	/**
	 * Overridable hook; returning null, as here for a non-Activity context, makes
	 * showProgressDialog show nothing.
	 */
	protected Dialog createProgressDialog(Context context, String progressMessage) {
		AlertDialog dialog = null;
		if (context instanceof Activity) {
			dialog = new AlertDialog.Builder(context).setMessage(progressMessage).create();
			// Only outside touches are blocked; cancelling with the back key is governed
			// separately by cancelable.
			dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return loadInBackground(params);
	}

	/**
	 * @Method: onBeforeLoad
	 * @Description: <p>
	 *               The method is called before listener.loadData.
	 *               </p>
	 */
	public void onBeforeLoad() {
	}

	/**
	 * onBeforeLoad runs first on the same worker thread, so its work finishes before loadData
	 * starts; with no listener the result is null.
	 */
	protected Object loadInBackground(Void... params) {
		onBeforeLoad();
		if (listener != null) {
			return listener.loadData(this, loadParam);
		}
		return null;
	}

	/**
	 * Meant to be called from inside loadData; publishProgress hands the values to
	 * onProgressUpdate on the UI thread, and a listener that is not a ProgressLoadListener, or is
	 * null, gets an UnsupportedOperationException.
	 */
	public void reportProgress(Object... progress) {
		if (listener != null && listener instanceof ProgressLoadListener) {
			super.publishProgress(progress);
		} else {
			throw new UnsupportedOperationException("The listener is not AsyncLoadDataListenerEx");
		}
	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		Context context = contextRef.get();
		if (context != null && listener != null && listener instanceof ProgressLoadListener) {
			((ProgressLoadListener) listener).onLoadProgress(loadParam, progress);
		}

	}

	@Override
	protected void onPostExecute(Object data) {
		// Dismissing first closes the dialog even when the result is not delivered.
		dismissProgressDialog();
		Context context = contextRef.get();
		// Completion is skipped when the context has been collected or the task was cancelled, so
		// a cancelled task does not also report onLoadComplete.
		if (context != null && !isCancelled() && listener != null) {
			listener.onLoadComplete(loadParam, data);
		}
	}

	private void showProgressDialog(Context context, String progressMessage) {
		progressDialog = createProgressDialog(context, progressMessage);

		if (progressDialog != null) {
			progressDialog.setOnCancelListener(this);
			progressDialog.setCancelable(cancelable);
			try {
				// show can throw if the Activity window is gone; the failure is printed and the
				// load continues.
				progressDialog.show();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCancelled() {
		dismissProgressDialog();
		// Unlike onPostExecute, this callback runs whether or not the context is still alive.
		if (listener != null) {
			listener.onLoadCancelled(loadParam);
		}
	}

	/**
	 * Cancelling the dialog interrupts the worker via cancel(true), after which AsyncTask calls
	 * onCancelled; the dialog is dismissed here only when cancel succeeded.
	 */
	public void onCancel(DialogInterface dialog) {
		try {
			if (cancel(true)) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the stored user in again at most once per day so that the login
	 * key and cookie stay valid.
	 */
	protected void refreshUser(SessionInfo session) {
		// Returns without logging in when there is no stored user name, no live context, no
		// network, or the decrypted password is empty.
		User user = UserSession.loadUser(session);
		if (user == null || TextUtils.isEmpty(user.getUserName())) {
			return;
		}
		Context context = contextRef.get();
		if (context == null || !UiHelper.isNetworkAvailable(context)) {
			return;
		}

		String passWord = CryptoUtils.decryptWithNativeKey(user.getPassword());

		if (TextUtils.isEmpty(passWord)) {
			return;
		}

		// Serializes refreshes running through the same task, so their check, login and save steps
		// do not interleave.
		synchronized (this) {
			String userName = user.getUserName();
			String domain = session.getDomain();
			String currentDateString = DateUtil.getToday();

			// Returns when the session's domain value is non-empty and equals the string from
			// DateUtil.getToday.
			if (!TextUtils.isEmpty(domain) && domain.equals(currentDateString)) {
				return;
			}

			ApiResult apiResult = LoginService.loginWithUser(context, userName, passWord, user);

			// A null, unsuccessful or empty result leaves the stored user and the session
			// untouched.
			if (apiResult == null || !apiResult.isSuccess() || apiResult.getData() == null) {
				return;
			}
			User regUser = (User) apiResult.getData();

			// Only the login key, active flag, cookie and login time change; the rest of the
			// stored user, including its encrypted password, is kept.
			user.setLoginKey(regUser.getLoginKey());
			user.setActived(regUser.isActived());
			user.setLastLoginTime(new Date());
			user.setCookie(regUser.getCookie());

			UserStoreBo userStore = new UserStoreBo();
			userStore.setUser(user);
			userStore.setUserName(user.getUserName());
			userStore.setLastLoginTime(user.getLastLoginTime());
			// The user is saved before today's date string is written as the session's access
			// token.
			UserStorage.saveUserStore(context, userStore, true);
			session.setAccessToken(currentDateString);
		}
	}

	/**
	 * Since Honeycomb, plain execute runs tasks one at a time, so the thread pool lets loads run
	 * in parallel; final stops subclasses from changing this.
	 */
	@SuppressLint("NewApi")
	public final AsyncTask<Void, Object, Object> execute() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return super.execute();
		}
		return super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
