/*
 * Lists the accounts saved on the device and lets the user switch to, add, register or delete one.
 * loadData reads the stored users, sorts them and installs a new UserAdapter, then rewrites the
 * first footer row to match the login state. Row clicks start a login for the tapped account,
 * while the two footer rows open the login, add-account or registration screens according to the
 * integer tag each row carries. Deleting through the context menu asks for confirmation, logs out
 * first if the deleted account is the current one, and then reloads the list. Login status events
 * from elsewhere also trigger loadData, so the online icon and footer text follow the current
 * login.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.user.LoginAsyncTask;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.android.widget.AddAccountsDialog;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.data.UserDBDataManager;
import cn.ralvonex.log.Log;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.module.EventSimpleListener;
import cn.ralvonex.network.UserConnector;
import cn.ralvonex.option.RegisterTypeEnum;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 管理帐户
 * 
 */

public class AccountManActivity extends ActivityExBase implements
		EventSimpleListener.OnRegisterSuccessedEventListener, AsyncLoadDataListener,
		EventSimpleListener.OnLoginStatusChangedEventListener {


	/**
	 * 菜单ID：删除
	 */
	private static final int CONTEXTMENU_ITEM_REMOVE = 2;
	/**
	 * These values are stored as view tags on the footer rows and read back in
	 * onItemClickListener; they evaluate to 1, 2, 3 and 4. CONTEXTMENU_ITEM_REMOVE is also 2, but
	 * it is a menu item id, not a view tag, so the two never meet.
	 */
	private static final int USER_ID_ADDNEWACCONT = 1;
	private static final int USER_ID_LOGINNEWACCONT = USER_ID_ADDNEWACCONT + 1;
	private static final int USER_ID_REGISTERNEWACCOUNT = USER_ID_LOGINNEWACCONT + 1;
	private static final int USER_ID_LOGOUT_CURRENT_USER = USER_ID_REGISTERNEWACCOUNT + 1;

	private final String TAG = "AccountManForm";
	private ListView listView;
	private View footView;
	private View registerView;
	private View logoutView;
	private TopViewHelper topHelper;
	/**
	 * Created in onCreate before initView; it answers every "who is logged in" question in this
	 * class and is handed to the login dialog and the login task.
	 */
	private ConfigurationEx configuration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configuration = new AndroidConfiguration(this);
		this.setContentView(R.layout.optionmain);
		// initView must run before loadData, because loadData calls buildFootView on footView and
		// setAdapter on listView, and both are created in initView.
		EventHandlerManager.getInstance().registerEventListener(this);
		initView();
		loadData();
	}

	/**
	 * Puts the account whose name equals currentUserName first and orders the rest by
	 * String.compareTo. For current "bob" and names "carl", "bob", "amy", the result is bob, amy,
	 * carl.
	 */
	class ToSort implements Comparator<UserStoreBo> {
		private final String currentUserName;

		public ToSort(String currentUserName) {
			this.currentUserName = currentUserName;
		}

		@Override
		public int compare(UserStoreBo object1, UserStoreBo object2) {
			String userName1 = object1.getUserName();
			String userName2 = object2.getUserName();
			return userName1.equals(currentUserName) ? -1 : userName2
					.equals(currentUserName) ? 1 : userName1
					.compareTo(userName2);
		}
	}

	/**
	 * Both footers are added here, before loadData first calls setAdapter. Older ListView versions
	 * require addFooterView to come before setAdapter.
	 */
	private void initView() {

		View topView = this.findViewById(R.id.top);
		topHelper = new TopViewHelper(this, configuration, topView);
		topHelper.setChannelTitle(R.string.accountmanage);
		// The footer is inflated only once. Later buildFootView calls only rewrite its title and
		// tag, so the same view object stays attached to the list.
		footView = View.inflate(this, R.layout.listimageitem, null);
		// The first footer starts as the "log in new account" row; loadData switches it to "add
		// new account" while a user is logged in.
		buildFootView(USER_ID_LOGINNEWACCONT);
		// Second footer, always the register action; buildRegisterFootView gives it a fixed title
		// and tag.
		registerView = View.inflate(this, R.layout.listimageitem, null);
		listView = (ListView) findViewById(R.id.listview);
		EntityListView.initList(listView);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Sends long presses on rows to onCreateContextMenu below.
		listView.setOnCreateContextMenuListener(this);
		listView.setCacheColorHint(Color.WHITE);
		buildRegisterFootView();
		listView.addFooterView(footView);
		listView.addFooterView(registerView);
	}

	@Override
	protected String getPageName() {
		return getClass().getName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (topHelper != null) {
			topHelper.close();
		}
	}

	/**
	 * 构造注册链接
	 * 
	 */
	private void buildRegisterFootView() {
		((ImageView) registerView.findViewById(R.id.arrow))
				.setVisibility(View.GONE);
		((ImageView) registerView.findViewById(R.id.icon))
				.setImageResource(R.drawable.groupindicator);
		TextView tvTitle = (TextView) registerView.findViewById(R.id.title);
		int btnColor = getResources().getColor(
				StyleUtils.getButtonTextColorRes(this));
		tvTitle.setTextColor(btnColor);
		tvTitle.setText(R.string.registernewaccount);
		// onItemClickListener reads this tag to run the register branch.
		registerView.setTag(USER_ID_REGISTERNEWACCOUNT);
	}
	
	
	/**
	 * Sets up footView as an action row. The type is stored as its tag, so the click handler later
	 * runs the action matching the title shown here. Any type other than the three known ones
	 * still gets a tag but shows an empty title.
	 */
	private void buildFootView(int type) {
		((ImageView) footView.findViewById(R.id.arrow))
				.setVisibility(View.GONE);
		((ImageView) footView.findViewById(R.id.icon))
				.setImageResource(R.drawable.groupindicator);
		TextView tvTitle = (TextView) footView.findViewById(R.id.title);
		int btnColor = getResources().getColor(
				StyleUtils.getButtonTextColorRes(this));
		tvTitle.setTextColor(btnColor);
		footView.setTag(type);
		if (type == USER_ID_ADDNEWACCONT) {
			tvTitle.setText(R.string.addnewaccount);
		} else if (type == USER_ID_LOGINNEWACCONT) {
			tvTitle.setText(R.string.loginnewaccount);
		} else if (type == USER_ID_REGISTERNEWACCOUNT) {
			tvTitle.setText(R.string.registernewaccount);
		} else {
			tvTitle.setText("");
		}
	}

	@Override
	public void onNightModeChanged() {
		topHelper.refreshUI();
		if (listView != null) {
			EntityListView.changeDivider(listView);
		}
	}

	/**
	 * 列表项事件处理
	 */
	private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		// Footer rows are found by view identity and dispatched by their tag. Any other row is
		// treated as a stored account.
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (view == footView || view == registerView
					|| view == logoutView) {
				// The tag was stored from an int, so it comes back as an Integer and is unboxed
				// here for the comparisons.
				int tag = (Integer) view.getTag();

				if (tag == USER_ID_LOGINNEWACCONT) {
					LoginDialog dialog = new LoginDialog(
							AccountManActivity.this,
							configuration,
							LoginDialog.LOGIN_ACTIONTYPE_LOGINONLY);
					dialog.createDialog();
				} else if (tag == USER_ID_ADDNEWACCONT) {
					// Exceptions raised while building or showing the add-account dialog are only
					// printed, and the screen stays as it is.
					try {
						AddAccountsDialog dialog = new AddAccountsDialog(
								AccountManActivity.this,
								new AddAccountsDialog.OnUserAddedEventListener() {
									@Override
									public void OnUserAdded(final User user) {
										// Reloads the list so the newly added account appears as a
										// row.
										loadData();
									}
								});
						final Dialog d = dialog.createDialog();
						d.show();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else if (tag == USER_ID_REGISTERNEWACCOUNT) {

					// With the CLIENT register type, the app's own registration screen opens. Any
					// other type opens WebViewActivity at the configured registration URL.
					RegisterTypeEnum registerType = UserConfigurationUtils.getConfig(AccountManActivity.this).getRegisterType();
					if (registerType == RegisterTypeEnum.CLIENT) {
						ActivityBuilder.showUserRegisterActivity(AccountManActivity.this);
					} else {// 使用web进行注册
						String href = ConfigurationFactory.getSetting(AccountManActivity.this).getRegisterUrl();
						Intent intent = new Intent(AccountManActivity.this, WebViewActivity.class);
						// WebViewActivity reads the URL and the page type from these two extra
						// keys.
						intent.putExtra("constant_webview_url",
								href);
						intent.putExtra("constant_webview_type",
								WebViewActivity.WebViewEnum.REGISTER.getId());
						startActivity(intent);
					}
				}
			} else {
				// Only UserStoreBo items start a login; any other object is ignored.
				Object object = parent.getItemAtPosition(position);
				if (object instanceof UserStoreBo) {
					UserStoreBo userStoreBo = (UserStoreBo) object;
					switchToNewUser(userStoreBo);
				}
			}
		}
	};

	/**
	 * 上下文菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfoIn) {
		if (view == listView) {
			if (menuInfoIn instanceof AdapterView.AdapterContextMenuInfo) {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfoIn;
				// A footer added with addFooterView(View) has a null data item, so long presses on
				// either footer return below without building a menu.
				UserStoreBo userStoreBo = (UserStoreBo) listView
						.getItemAtPosition(info.position);
				// A null item means the press was on a footer, so no delete option is offered.
				if (userStoreBo == null) {
					return;
				}
				menu.setHeaderTitle(R.string.menutitle);
				menu.add(ContextMenu.NONE, CONTEXTMENU_ITEM_REMOVE, 0,
						R.string.delete);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Looks up the pressed row again from the menu info, because the menu item itself holds
		// only its id.
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			UserStoreBo userStoreBo = (UserStoreBo) listView
					.getItemAtPosition(info.position);
			if (userStoreBo == null) {
				return true;
			}
			switch (item.getItemId()) {

			case CONTEXTMENU_ITEM_REMOVE:
				showRemoveDialog(userStoreBo);
				break;
			}
		}
		return false;
	}

	/**
	 * Wraps the sorted list loaded by loadData; a new instance is made on every reload.
	 */
	private class UserAdapter extends BaseAdapter {

		private final List<UserStoreBo> list;

		public UserAdapter(List<UserStoreBo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list from the database shows zero rows, so getItem and getView are never
			// called on it.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}


		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserStoreBo userStoreBo = list.get(position);
			// A new row is inflated when there is no recycled view or when the recycled view's id
			// is not R.layout.collectitem.
			if (convertView == null || convertView.getId() != R.layout.collectitem) {
				convertView = View.inflate(AccountManActivity.this, R.layout.collectitem, null);
			}

			TextView tvTitle = (TextView) convertView
					.findViewById(R.id.title);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
			// Centers the title vertically inside the row's RelativeLayout.
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			tvTitle.setLayoutParams(lp);
			ImageView image = (ImageView) convertView.findViewById(R.id.icon);
			image.setImageResource(R.drawable.offline);
			userStoreBo.getUserName();
			String title = userStoreBo.getUserName();
			// Names are compared ignoring case. When nobody is logged in, currentUserName is null
			// and every row keeps the offline icon.
			String currentUserName = configuration.getLoginUserName();
			if (currentUserName != null
					&& currentUserName.equalsIgnoreCase(userStoreBo
							.getUserName())) {
				image.setImageResource(R.drawable.online);
			}
			tvTitle.setText(title);
			tvTitle.setTextColor(getResources().getColor(
					StyleUtils.getTitleColorRes(AccountManActivity.this)));
			return convertView;
		}
	}

	/**
	 * Called on create, after an account is added, after one is deleted, and on every login status
	 * change. It always reads fresh from UserDBDataManager.
	 */
	private void loadData() {
		Log.v(TAG, "loadData");
		List<UserStoreBo> list = sort(UserDBDataManager
				.getUserList(AccountManActivity.this));
		UserAdapter adapter = new UserAdapter(list);
		// While logged in, the first footer becomes "add new account" and opens AddAccountsDialog.
		// Otherwise it is "log in new account" and opens LoginDialog.
		buildFootView(LoginUserManager.isLogined(configuration) ? USER_ID_ADDNEWACCONT : USER_ID_LOGINNEWACCONT);
		listView.setAdapter(adapter);
	}

	/**
	 * No login runs when the tapped account is already the logged-in one. For example, with
	 * logged-in id 7, tapping the account with id 7 does nothing, while tapping the account with
	 * id 9 starts a LoginAsyncTask.
	 */
	private void switchToNewUser(UserStoreBo userStoreBo) {
		// 同一用户除非被踢下线，不执行登录操作
		if (!LoginUserManager.isLogined(configuration)
				|| LoginUserManager.getLoginedUserId(configuration) != userStoreBo
						.getUser().getLoginId()) {
			new LoginAsyncTask(AccountManActivity.this, configuration,
					userStoreBo.getUser(), null).execute();
		}
	}

	/**
	 * Asks before deleting. Only the OK button changes anything, and the back key or Cancel just
	 * closes the dialog.
	 */
	private void showRemoveDialog(final UserStoreBo userStoreBo) {
		try {
			final AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.remind))
					.setMessage(
							getString(R.string.userremoveremind,
									userStoreBo.getUserName()))
					.setPositiveButton(getString(R.string.ok),
							new android.content.DialogInterface.OnClickListener() {
								// Logs out before removing the account, so the login state never
								// points at an account that no longer exists. The account is then
								// removed by user name, the list reloaded and listeners told that
								// the login status changed.
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 如果当前已经登录用户，移除前，退出
									if (LoginUserManager
											.isLogined(configuration)) {
										User user = LoginUserManager
												.getLoginedUser(configuration);
										if (user != null
												&& user.getLoginId() == userStoreBo
														.getUser().getLoginId()) {
											LoginUserManager
													.logout(configuration);
										}
									}
									UserDBDataManager.removeUser(
											AccountManActivity.this,
											userStoreBo.getUserName());
									loadData();
									EventHandlerManager
											.getInstance()
											.notifyLoginStatusChanged();
									dialog.dismiss();
								}
							})
					.setNegativeButton(getString(R.string.cancel),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create();
			// Back key handling: only the first press (repeat count 0) dismisses the dialog.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Returning false leaves the key event unconsumed, so the dialog's own back
					// handling still runs.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						dialog.dismiss();
					}
					return false;
				}
			});
			dialog.show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onRegisterSuccessed(String username) {
		ContextUtils.showToast(this, R.string.registersuccess);

	}

	/**
	 * For UserStoreBo task data, logs in with the stored user. On success, the returned User
	 * replaces the stored one and is saved again with the flag true. Any other task data returns
	 * null.
	 */
	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			Object taskdata) { // 执行登录操作
		ClientRecvObject recvObject = null;
		if (taskdata instanceof UserStoreBo) {
			UserStoreBo userStoreBo = (UserStoreBo) taskdata;
			recvObject = UserConnector.login(this, userStoreBo.getUser());
			if (recvObject != null && recvObject.isSuccess()) {
				User user = (User) recvObject.getClientData();
				userStoreBo.setUser(user);
				// Saves the refreshed User so later switches use the data the server returned.
				UserDBDataManager.addUser(this, userStoreBo, true);
			}
		}
		return recvObject;
	}

	/**
	 * Handles the result only for UserStoreBo task data. A successful result with a user is set as
	 * the login and broadcast. A successful result without a user shows a login error. A failed or
	 * null result shows the error message from ClientMessageUtils.
	 */
	@Override
	public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
		// This cast runs before the task data check, so any non-null result must be a
		// ClientRecvObject.
		ClientRecvObject clientRecvObject = (ClientRecvObject) object;
		if (taskdata instanceof UserStoreBo) {
			if (clientRecvObject != null && clientRecvObject.isSuccess()) {
				User user = (User) clientRecvObject.getClientData();
				// A successful response without a User payload is treated as a login failure.
				if (user == null) {
					ContextUtils.showToast(AccountManActivity.this,
							R.string.loginerror);
					return;
				}
				LoginUserManager.setLoginUser(configuration, user);
				EventHandlerManager.getInstance().notifyLoginStatusChanged();
			} else {
				ClientMessageUtils.showErrorMessage(this, clientRecvObject);
			}
		}
	}

	@Override
	public void onGetAsyncLoadDataCanceled(Object taskdata) {

	}

	/**
	 * Sorts in place by UserStoreBo's natural ordering. A null list is returned unchanged.
	 */
	public List<UserStoreBo> sort(List<UserStoreBo> list) {
		if (list != null) {
			Collections.sort(list);
		}

		return list;
	}

	/**
	 * Reloads the list so the online icon and the first footer match the new login state.
	 */
	@Override
	public void onLoginStatusChanged() {
		loadData();
	}
}
