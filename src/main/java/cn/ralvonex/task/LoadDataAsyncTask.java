/*
 * Base AsyncTask that runs a listener's load off the UI thread and hands the result back on it. It
 * must be constructed on the main looper. It shows a dialog when given an Activity and non-empty
 * info text. doInBackground runs the doLoginAuto hook and then the listener's load, and
 * onPostExecute dismisses the dialog before forwarding the result. Cancelling the dialog calls
 * cancel(true), which leads to onCancelled and the listener's cancel callback. Progress reaches
 * only AsyncLoadDataListenerEx listeners.
 */
package cn.ralvonex.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.data.UserDBDataManager;
import cn.ralvonex.network.UserConnector;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.CompressEncrypt;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.DateUtils;

import java.lang.ref.WeakReference;
import java.util.Date;

public abstract class LoadDataAsyncTask extends AsyncTask<Void, Object, Object> implements
		IAsyncLoadDataPublishable, DialogInterface.OnCancelListener {
	@SuppressWarnings("unused")
	private static final String TAG = LoadDataAsyncTask.class.getSimpleName();
	public static final String TWDETAIL_LOAD = "twdetail_load";
	/**
	 * A weak reference keeps the task from holding the context alive, and callbacks are skipped
	 * once the context has been collected.
	 */
	private final WeakReference<Context> contextReference;
	private final AsyncLoadDataListener listener;
	private final Object taskdata;
	private final boolean isCancelable;
	private Dialog progressDialog = null;

	public LoadDataAsyncTask(Context context, AsyncLoadDataListener listener, Object taskdata, String infoText,
			boolean isCancelable) {
		contextReference = new WeakReference<Context>(context);
		this.listener = listener;
		this.taskdata = taskdata;
		this.isCancelable = isCancelable;
		// Creating the task off the main looper throws, because the dialog and AsyncTask callbacks
		// need the UI thread.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw new RuntimeException("LoadData AsyncTask must be created in UI thread");
		}

		// Dialog errors are swallowed so the task is still built and can run without a dialog.
		try {
			if ((context instanceof Activity) && !TextUtils.isEmpty(infoText)) {
				showLoadingProgress(context, infoText);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public LoadDataAsyncTask(Context context, AsyncLoadDataListener listener) {
		// Passes no task data and no info text, so no dialog is shown and the task stays
		// cancelable.
		this(context, listener, null, null);
	}

	public LoadDataAsyncTask(Context context, AsyncLoadDataListener listener, Object taskdata) {
		this(context, listener, taskdata, null);
	}

	public LoadDataAsyncTask(Context context, AsyncLoadDataListener listener, Object taskdata, String infoText) {
		this(context, listener, taskdata, infoText, true);
	}

	/**
	 * Subclasses may override this to supply their own dialog, and returning null shows none.
	 */
	protected Dialog onCreateProgressDialog(Context context, String infoText) {
		if (context instanceof Activity) {
			return new AlertDialog.Builder(context).setMessage(infoText).create();
		}
		return null;
	}

	@Override
	protected Object doInBackground(Void... params) {
		// Runs on the worker thread before the load and does nothing unless a subclass overrides
		// doLoginAuto.
		doLoginAuto();
		if (listener != null) {
			return listener.onGetAsyncLoadData(this, taskdata);
		}
		return null;
	}

	@Override
	public void publishProcessData(Object... values) {
		// Meant to be called from the listener's load on the worker thread, and it throws for
		// listeners that are not AsyncLoadDataListenerEx.
		if (listener == null || !(listener instanceof AsyncLoadDataListenerEx)) {
			throw new UnsupportedOperationException("The listener is not AsyncLoadDataListenerEx");
		}
		super.publishProgress(values);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		final Context context = contextReference.get();
		// Progress is dropped once the context has been collected.
		if (context != null && listener != null && listener instanceof AsyncLoadDataListenerEx) {
			AsyncLoadDataListenerEx l = (AsyncLoadDataListenerEx) listener;
			l.onAsyncLoadUpdateDataProcess(taskdata, values);
		}
	}

	@Override
	protected void onPostExecute(Object object) {
		dismissLoadingProgress();
		final Context context = contextReference.get();
		// The dialog is dismissed first, so it closes even when the result is discarded.
		if (context == null || isCancelled()) {
			return;
		}
		if (listener != null) {
			listener.onGetAsyncLoadDataCompleted(taskdata, object);
		}
	}

	private void showLoadingProgress(Context context, String infoText) {
		progressDialog = onCreateProgressDialog(context, infoText);
		if (progressDialog != null) {
			progressDialog.setOnCancelListener(this);
			// When isCancelable is false, the back key cannot dismiss the dialog or cancel the
			// task.
			progressDialog.setCancelable(isCancelable);
			try {
				progressDialog.show();
			} catch (Throwable tr) {
				tr.printStackTrace();
			}

		}
	}

	private void dismissLoadingProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onCancelled() {
		dismissLoadingProgress();
		if (listener != null) {
			listener.onGetAsyncLoadDataCanceled(taskdata);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			// The dialog is dismissed only when cancel succeeds, for example while the task is
			// still running.
			if (cancel(true))
				dialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void doLoginAuto() {
	}

	/**
	 * For subclasses, typically called from doLoginAuto, to log in at most once per day value. It
	 * returns early when there is no user name, no context, no network or an empty decrypted
	 * password.
	 */
	protected void loginOnceDaily(Configuration configuration) {
		User user = LoginUserManager.getLoginedUser(configuration);
		if (user == null || TextUtils.isEmpty(user.getUserName())) {
			return;
		}
		final Context context = contextReference.get();
		if (context == null || !ContextUtils.checkNetworkConnection(context)) {
			return;
		}
		String password = CompressEncrypt.decrypthexstring(user.getPassword());
		if (TextUtils.isEmpty(password)) {
			return;
		}
		// The lock is on this task instance, so the day check and the login run together only for
		// calls on the same task.
		synchronized (this) {
			String userName = user.getUserName();
			String flag = configuration.getDailyAutoLoginText();
			String today = DateUtils.getDayValue();
			// The day flag is written only after a successful login, so a failed attempt is
			// retried by the next task.
			if (!TextUtils.isEmpty(flag) && flag.equals(today)) {
				return;
			}
			ClientRecvObject clientObject = UserConnector.login(context, userName, password);
			if (clientObject != null && clientObject.isSuccess() && clientObject.getClientData() != null) {
				User userMid = (User) clientObject.getClientData();
				user.setLoginKey(userMid.getLoginKey());
				user.setActived(userMid.isActived());
				user.setLastLoginTime(new Date());
				user.setCookie(userMid.getCookie());
				UserStoreBo userStoreBo = new UserStoreBo();
				userStoreBo.setUser(user);
				userStoreBo.setUserName(user.getUserName());
				userStoreBo.setLastLoginTime(user.getLastLoginTime());
				// The refreshed login key, cookie and login time are saved before today is
				// recorded in the configuration.
				UserDBDataManager.addUser(context, userStoreBo, true);
				configuration.setDailyAutoLoginText(today);
			}
		}
	}
}
