/*
 * Drives the side menu: a user header, a grid of the most visited forum modules ending in a "more"
 * entry, section items that switch the host activity's content fragment, and rows for history,
 * settings and night mode. onCreate builds the module list from visit counts or stored history,
 * and onResume rebuilds it after a ModuleVisitEvent with code 2 sets needsRefresh. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy, and receives login,
 * module-visit and section-switch events on the main thread. menuIndex records the selected
 * section and is saved and restored through the instance state bundle.
 */
package cn.ralvonex.android.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.MenuMainActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumModuleAdapter;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.android.data.ModuleVisitStore;
import cn.ralvonex.android.fragment.FragmentCache;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.model.ModuleVisitEvent;
import cn.ralvonex.android.model.StringValue;
import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.android.model.UserHolder;
import cn.ralvonex.android.ui.ForumActivity;
import cn.ralvonex.android.ui.HistoryActivity;
import cn.ralvonex.android.ui.SettingActivity;
import cn.ralvonex.android.view.BadgeView;
import cn.ralvonex.android.view.LeftSildeSelectView;
import cn.ralvonex.android.view.NewGridView;
import cn.ralvonex.android.view.OnViewSelectedListener;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.data.ModuleHistoryDao;
import cn.ralvonex.facade.SplashListener;
import cn.ralvonex.listener.PassiveListener;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.twitter.image.avatar.AvatarLoader;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MenuFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, OnViewSelectedListener,
		PassiveListener, SplashListener {
	private View rootView;
	private FragmentCache prefs;
	private LeftSildeSelectView sideMenu;
	private LinearLayout historyRow;
	private LinearLayout settingRow;
	private ImageView historyIcon;
	private TextView hintView;
	private NewGridView moduleGrid;
	private CheckBox nightCheck;
	private LinearLayout nightRow;
	private AdSwitches nightSettings;

	private BadgeView badge = null;
	private ImageView badgeAnchor;
	private TextView nightLabel;
	private BaseAdapter moduleAdapter;
	private AvatarLoader avatarLoader;
	private ConfigPreferences account;
	private List<Entity> modules = new ArrayList<Entity>();

	/**
	 * Set when neither visit counts nor history yield modules; it decides whether onCreateView
	 * shows the classification hint.
	 */
	private Boolean emptyFlag = false;
	/**
	 * Set by a ModuleVisitEvent with code 2; onResume rebuilds the grid and clears it.
	 */
	private boolean needsRefresh = false;
	/**
	 * False until onCheckedChanged first runs; the night-mode toast appears only after that.
	 */
	private boolean initialized = false;
	/**
	 * While true, night-mode changes post a ToggleHolder event; syncNightMode sets it false around
	 * its own setChecked calls.
	 */
	private boolean suppressEvents = true;
	/**
	 * Selected section, matching onViewClick: 1 FOCUS, 2 MARKUPNOTE, 3 CLASSIC, 4 COLUMN, 5 LONG,
	 * 6 HOT, 7 MANAGER, 8 AMUSEMENT.
	 */
	private int menuIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = FragmentCache.getInstance(getActivity());
		nightSettings = (AdSwitches) SettingsManager.getSettings(getActivity());
		account = new ConfigPreferences(getActivity());
		avatarLoader = new AvatarLoader(getActivity());

		// Visit counts take priority; when there are none, loadModuleHistory is called with 7
		// instead.
		HashMap<ForumModule, Integer> visitData = ModuleVisitStore
				.queryModuleVisits(getActivity());
		if (visitData.isEmpty()) {
			List<Entity> history = ModuleHistoryDao.loadModuleHistory(
					getActivity(), 7);
			if (history.isEmpty()) {
				emptyFlag = true;
			} else {
				modules.clear();
				modules.addAll(history);
			}
		} else {
			List<Map.Entry<ForumModule, Integer>> sortedUsage = sortModulesByUsage(visitData);
			// Shows at most 7 modules; for example, 10 visited modules give the 7 most visited.
			int displayCount = sortedUsage.size() <= 7 ? sortedUsage.size() : 7;
			for (int i = 0; i < displayCount; i++) {
				modules.add(sortedUsage.get(i).getKey());
			}
		}
		// The "more" entry is always appended last, so the grid has at least one item even when
		// emptyFlag is set.
		String moduleLabel = getActivity().getString(R.string.more_item_name);
		MoreItem moreButton = new MoreItem(moduleLabel,
				moduleLabel, 0);
		modules.add(moreButton);

		// This registration pairs with the unregister in onDestroy, so events keep arriving while
		// the view is paused.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page-end and page-start analytics calls are paired on pause and resume, keyed by class
		// name.
		MobclickAgent.onPageEnd(getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		// Rebuilds the grid the way onCreate does, the top 7 by visits plus the "more" entry, but
		// without the history fallback.
		if (needsRefresh) {
			List<Map.Entry<ForumModule, Integer>> sortedUsage = sortModulesByUsage(ModuleVisitStore
					.queryModuleVisits(getActivity()));
			modules.clear();
			int count = sortedUsage.size();
			if (count > 7) {
				for (int i = 0; i < 7; i++) {
					modules.add(sortedUsage.get(i).getKey());
				}
			} else {
				for (int i = 0; i < count; i++) {
					modules.add(sortedUsage.get(i).getKey());
				}
			}
			String moduleLabel = getActivity().getString(R.string.more_item_name);
			MoreItem moreButton = new MoreItem(moduleLabel,
					moduleLabel, 0);
			modules.add(moreButton);
			moduleAdapter.notifyDataSetChanged();
			// emptyFlag is cleared here, so after a rebuild the hint is hidden.
			emptyFlag = false;
			if (emptyFlag) {
				hintView.setVisibility(View.VISIBLE);
			} else {
				hintView.setVisibility(View.GONE);
			}

			needsRefresh = false;
		}
		// Runs on every resume, so the header reflects logins or logouts made elsewhere.
		refreshUserHeader();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.side_menu_fragment, null);
		sideMenu = (LeftSildeSelectView) rootView.findViewById(R.id.menu_style);
		sideMenu.setOnLeftOnClickListener(this);

		if (UserSession.isLoggedIn(account)) {
			User user = UserSession.loadUser(account);
			avatarLoader.loadAvatar(sideMenu.getCircularImageView(),
					user.getLoginId());
			sideMenu.setUserInfoVisibility(View.VISIBLE);
			sideMenu.getUserNameTv().setText(user.getUserName());
		} else {
			sideMenu.getCircularImageView().setImageResource(R.drawable.ty_default);
			sideMenu.setUserInfoVisibility(View.GONE);
			sideMenu.getUserNameTv().setText(getString(R.string.nologin));
		}

		badgeAnchor = (ImageView) rootView.findViewById(R.id.image_setting);
		badgeAnchor.setOnClickListener(this);
		historyIcon = (ImageView) rootView.findViewById(R.id.image_history);
		historyIcon.setOnClickListener(this);
		historyRow = (LinearLayout) rootView.findViewById(R.id.history);
		historyRow.setOnClickListener(this);
		settingRow = (LinearLayout) rootView.findViewById(R.id.setting);
		settingRow.setOnClickListener(this);
		nightRow = (LinearLayout) rootView.findViewById(R.id.nightmode);
		nightRow.setOnClickListener(this);
		nightCheck = (CheckBox) rootView.findViewById(R.id.cb_nightmode);
		nightCheck.setOnCheckedChangeListener(this);
		nightLabel = (TextView) rootView.findViewById(R.id.tv_nightmode);
		hintView = (TextView) rootView.findViewById(R.id.classification_hint);
		if (emptyFlag) {
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
		}
		// If no settings object was loaded yet, DisplaySettings are loaded and fetched again
		// before syncNightMode reads the night flag.
		if (nightSettings == null) {
			SettingsManager.loadSettings(getActivity().getApplicationContext(),
					DisplaySettings.class);
			nightSettings = (AdSwitches) SettingsManager
					.getSettings(getActivity());
		}
		// Must run after nightCheck and nightLabel are found, since it writes to both.
		syncNightMode();

		moduleGrid = (NewGridView) rootView.findViewById(R.id.jkit_gridview);
		moduleGrid.setFocusable(false);
		moduleAdapter = new ForumModuleAdapter(getActivity(), modules,
				moduleGrid);

		moduleGrid.setAdapter(moduleAdapter);
		moduleGrid.setOnItemClickListener(this);

		// On recreation the saved menuIndex is mapped back to its side-menu item. Index 8, set by
		// jk_hot, has no entry and selects jk_focus, as does any unknown index.
		if (savedInstanceState != null) {
			restoreMenuIndex(savedInstanceState);
			int optionId = menuIndex == 1 ? R.id.jk_focus
					: menuIndex == 2 ? R.id.jk_article
							: menuIndex == 4 ? R.id.jk_column
									: menuIndex == 6 ? R.id.jk_bener
											: menuIndex == 5 ? R.id.jk_column_long
													: menuIndex == 7 ? R.id.jk_manager
															: menuIndex == 3 ? R.id.classics_simple
																	: R.id.jk_focus;
			sideMenu.setSelectedItem(optionId);
		} else {
			sideMenu.setSelectedItem(R.id.jk_focus);
		}
		return rootView;
	}

	private void restoreMenuIndex(Bundle savedInstanceState) {
		// getInt returns 0 when the key is missing, and the mapping above turns 0 into jk_focus.
		menuIndex = savedInstanceState.getInt("instance_state");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("instance_state", menuIndex);
	}

	/**
	 * The badge is created once on the settings image and reused; every call shows it again with
	 * the text "new".
	 */
	public void showBadge() {
		if (badge == null)
			badge = new BadgeView(getActivity(), badgeAnchor, 0);
		badge.show();
		badge.setTextSize(10);
		badge.setText("new");
	}

	@Override
	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.jk_focus:
			menuIndex = 1;
			showFocus();
			break;
		case R.id.jk_article:
			menuIndex = 2;
			showMarkup();
			break;
		case R.id.jk_column:
			menuIndex = 4;
			showColumn();
			break;
		case R.id.jk_column_long:
			menuIndex = 5;
			showLong();
			break;
		case R.id.jk_hot:
			menuIndex = 8;
			showAmusement();
			break;
		case R.id.jk_bener:
			menuIndex = 6;
			showHot();
			break;
		case R.id.classics_simple:
			menuIndex = 3;
			showClassic();
			break;
		case R.id.jk_manager:
			menuIndex = 7;
			showManager();
			break;
		}
	}

	/**
	 * Does nothing unless the host is MenuMainActivity; each show method follows this pattern with
	 * its own fragment tag.
	 */
	private void showFocus() {
		if (getActivity() != null && getActivity() instanceof MenuMainActivity) {
			MenuMainActivity menuMainActivity = (MenuMainActivity) getActivity();
			menuMainActivity.switchFragment("FOCUS_FRAGMENT");
		}
	}

	private void showMarkup() {
		if (getActivity() != null && getActivity() instanceof MenuMainActivity) {
			MenuMainActivity menuMainActivity = (MenuMainActivity) getActivity();
			menuMainActivity.switchFragment("MARKUPNOTE_FRAGMENT");
		}
	}

	private void showColumn() {
		if (getActivity() != null && getActivity() instanceof MenuMainActivity) {
			MenuMainActivity menuMainActivity = (MenuMainActivity) getActivity();
			menuMainActivity.switchFragment("COLUMN_FRAGMENT");
		}
	}

	private void showLong() {
		if (getActivity() != null && getActivity() instanceof MenuMainActivity) {
			MenuMainActivity menuMainActivity = (MenuMainActivity) getActivity();
			menuMainActivity.switchFragment("LONG_FRAGMENT");
		}
	}

	private void showAmusement() {
		if (getActivity() != null && getActivity() instanceof MenuMainActivity) {
			MenuMainActivity menuMainActivity = (MenuMainActivity) getActivity();
			menuMainActivity.switchFragment("AMUSEMENT_FRAGMENT");
		}
	}

	private void showHot() {
		if (getActivity() != null && getActivity() instanceof MenuMainActivity) {
			MenuMainActivity menuMainActivity = (MenuMainActivity) getActivity();
			menuMainActivity.switchFragment("HOT_FRAGMENT");
		}
	}

	private void showManager() {
		if (getActivity() != null && getActivity() instanceof MenuMainActivity) {
			MenuMainActivity menuMainActivity = (MenuMainActivity) getActivity();
			menuMainActivity.switchFragment("MANAGER_FRAGMENT");
		}
	}

	private void showClassic() {
		if (getActivity() != null && getActivity() instanceof MenuMainActivity) {
			MenuMainActivity menuMainActivity = (MenuMainActivity) getActivity();
			menuMainActivity.switchFragment("CLASSIC_FRAGMENT");
		}
	}

	/**
	 * The history row and the history icon both open HistoryActivity; the settings row and the
	 * settings image both open SettingActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.history:
			Intent historyIntent = new Intent(getActivity(),
					HistoryActivity.class);
			getActivity().startActivity(historyIntent);
			break;
		case R.id.setting:
			Intent configIntent = new Intent(getActivity(), SettingActivity.class);
			getActivity().startActivity(configIntent);
			break;
		case R.id.image_setting:
			Intent config = new Intent(getActivity(), SettingActivity.class);
			getActivity().startActivity(config);
			break;
		case R.id.nightmode:
			// Flipping the checkbox here fires onCheckedChanged, which does the actual night-mode
			// switch.
			if (nightCheck.isChecked()) {
				nightCheck.setChecked(false);
			} else if (!nightCheck.isChecked()) {
				nightCheck.setChecked(true);
			}
			break;
		case R.id.image_history:
			Intent intent = new Intent(getActivity(), HistoryActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.cb_nightmode) {
			nightSettings.setNightMode(isChecked);
			SettingsManager.saveSetting(getActivity(),
					"nightmode",
					String.valueOf(isChecked));
			if (suppressEvents) {
				EventBus.getDefault().post(new ToggleHolder(isChecked));
			}
			// Checked shows the me_off drawable and the open label; unchecked shows me_on and the
			// close label, matching syncNightMode.
			if (isChecked) {
				nightCheck.setButtonDrawable(R.drawable.me_off);
				nightLabel.setText(getActivity().getResources().getString(
						R.string.menu_night_open));
				if (initialized) {
					UiHelper.showToastResId(getActivity(),
							R.string.action_setting_night_select_open);
				}
			} else {
				nightCheck.setButtonDrawable(R.drawable.me_on);
				nightLabel.setText(getActivity().getResources().getString(
						R.string.menu_night_close));
				if (initialized) {
					UiHelper.showToastResId(getActivity(),
							R.string.action_setting_night_select_close);
				}
			}
		}
		// Set after any call, even for other buttons, so only the first change goes without a
		// toast.
		initialized = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatches on the row view's tag rather than on the item: a MoreItem tag opens
		// ForumActivity, and a ForumModule tag opens the module the adapter holds at that
		// position.
		Object object = view.getTag();
		if (object instanceof MoreItem) {
			Intent forumIntent = new Intent(getActivity(), ForumActivity.class);
			startActivity(forumIntent);
		} else if (object instanceof ForumModule) {
			ForumModule forumModule = (ForumModule) parent
					.getItemAtPosition(position);
			ActivityLauncher.startForumModule(getActivity(), forumModule);
		}
	}

	/**
	 * Copies the entries into a list and sorts them by descending visit count; for example, {A=3,
	 * B=9, C=5} becomes B, C, A. Ties keep the HashMap's iteration order, because Collections.sort
	 * is stable.
	 */
	private List<Map.Entry<ForumModule, Integer>> sortModulesByUsage(
			HashMap<ForumModule, Integer> visitData) {
		List<Map.Entry<ForumModule, Integer>> usageList = new LinkedList<Map.Entry<ForumModule, Integer>>();
		usageList.addAll(visitData.entrySet());
		java.util.Collections.sort(usageList, new UsageComparator(this));
		return usageList;
	}

	@Override
	public void onSplashPlan(SplashPlan splashPlan) {
		// Shows the badge only for a valid plan that has an image; the instanceof test holds
		// whenever account is non-null, given its declared type.
		if (splashPlan != null && splashPlan.isValid()
				&& splashPlan.getImage() != null
				&& account instanceof ConfigPreferences) {
			showBadge();
		}
	}

	/**
	 * Only code 2 marks the grid stale, and the rebuild waits for the next onResume.
	 */
	public void onEventMainThread(ModuleVisitEvent event) {
		int type = event.getCode();
		if (type == 2) {
			needsRefresh = true;
		}
	}
	public void onEventMainThread(UserHolder holder) {
		onLoginChanged();
	}

	/**
	 * Switches to the hot or focus section on request and moves the side-menu selection to match;
	 * other values are ignored.
	 */
	public void onEventMainThread(StringValue holder) {

		if (holder.getValue().equals("HOT_FRAGMENT")) {
			menuIndex = 6;
			showHot();
			sideMenu.setSelectedItem(R.id.jk_bener);
		} else if (holder.getValue().equals("FOCUS_FRAGMENT")) {
			menuIndex = 1;
			showFocus();
			sideMenu.setSelectedItem(R.id.jk_focus);
		}
	}

	/**
	 * After a logout the focus section is forced and selected; while logged in, only the header
	 * changes.
	 */
	public void onLoginChanged() {
		refreshUserHeader();
		if (!UserSession.isLoggedIn(account)) {
			menuIndex = 1;
			showFocus();
			sideMenu.setSelectedItem(R.id.jk_focus);
		}
	}

	/**
	 * Resets the avatar to the default image before loadAvatar, so the previous picture does not
	 * stay up for a different or logged-out user.
	 */
	private void refreshUserHeader() {
		if (UserSession.isLoggedIn(account)) {
			User user = UserSession.loadUser(account);
			sideMenu.getCircularImageView().setImageResource(R.drawable.ty_default);
			avatarLoader.loadAvatar(sideMenu.getCircularImageView(),
					user.getLoginId());
			sideMenu.getUserNameTv().setText(user.getUserName());
			sideMenu.setUserInfoVisibility(View.VISIBLE);
		} else {
			sideMenu.getCircularImageView().setImageResource(R.drawable.ty_default);
			sideMenu.getUserNameTv().setText(getString(R.string.nologin));
			sideMenu.setUserInfoVisibility(View.GONE);
		}
	}

	/**
	 * Sets the checkbox from the stored night flag with suppressEvents false, so the resulting
	 * onCheckedChanged saves the value but posts no ToggleHolder; the flag is set back to true
	 * afterwards.
	 */
	public void syncNightMode() {
		suppressEvents = false;
		if ((nightSettings != null && nightSettings.isNightMode())) {
			nightCheck.setChecked(true);
			nightCheck.setButtonDrawable(R.drawable.me_off);
			nightLabel.setText(getActivity().getResources().getString(R.string.menu_night_open));
		} else {
			nightCheck.setChecked(false);
			nightCheck.setButtonDrawable(R.drawable.me_on);
			nightLabel.setText(getActivity().getResources().getString(
					R.string.menu_night_close));
		}
		suppressEvents = true;
	}

}
