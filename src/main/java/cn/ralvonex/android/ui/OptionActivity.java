/*
 * Builds a settings screen and applies the user's changes to it. onCreate builds a list of Option
 * rows: group headers, check rows, list rows, a font-size row and action rows. Each row is filled
 * from the stored user configuration and shown through OptionListAdapter. onItemClick routes each
 * tap by option type and key. Check and list changes go through setOption, which saves the value,
 * reloads the row through setValue and redraws the list. Action rows open a brightness dialog,
 * reset defaults, clear caches or start an update check; cache clearing and the update check run
 * through LoadDataAsyncTaskEx, which reports back to the listener callbacks.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.OptionListAdapter;
import cn.ralvonex.android.config.AndroidConfigurationFactory;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.RalvonexUserConfiguration;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.util.SendErrorLogManager;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.util.RalvonexTextViewUtils;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.android.widget.AutoUpdateDialog;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.bo.VersionBo;
import cn.ralvonex.cache.CacheContentHelper;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.config.UserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.data.ConfigDBDataManager;
import cn.ralvonex.facade.AutoUpdateDataHelper;
import cn.ralvonex.log.LogcatService;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.module.EventSimpleListener;
import cn.ralvonex.option.CheckOption;
import cn.ralvonex.option.FontListOption;
import cn.ralvonex.option.ListOption;
import cn.ralvonex.option.Option;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.app.network.ApplicationUtils;
import cn.ralvonex.app.network.ClientVersionInfo;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's click handler, the async-load listener for cache clearing, the night-mode
 * listener and the update-received listener, so all results come back to this one instance.
 */
public class OptionActivity extends ActivityExBase implements
		AdapterView.OnItemClickListener, AsyncLoadDataListener,
		EventSimpleListener.OnNightModeChangedEventListener,
		AutoUpdateDataHelper.OnAutoUpdateReceivedListener {

	/**
	 * Rows in display order; onItemClick indexes this list by the clicked position, so it must
	 * stay in step with the adapter built from it.
	 */
	private List<Option> optionList;
	private ListView listView;
	/**
	 * Created once in initListView and reused; setOption, setDefault and the dialogs call
	 * notifyDataSetChanged on it after changing option values.
	 */
	private OptionListAdapter adatper;
	/**
	 * Built lazily on the first font-size tap, then reused for later font dialogs.
	 */
	private FontListAdapter fontListAdapter;
	/**
	 * Read before initListView because it decides whether the auto version check row is added and
	 * whether tapping the version row does anything.
	 */
	private boolean isAllowCheckNewVersion;
	private boolean isSupport3g;
	private TopViewHelper topHelper;
	protected ConfigurationEx configuration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configuration = new AndroidConfiguration(this);
		setContentView(R.layout.optionmain);
		View topView = findViewById(R.id.top);
		topHelper = new TopViewHelper(this, configuration, topView);
		topHelper.setChannelTitle(R.string.systemsetup);

		listView = (ListView) findViewById(R.id.listview);
		EntityListView.initList(listView);
		listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		listView.setOnItemClickListener(this);
		listView.setFadingEdgeLength(0);
		// Must be set before initListView runs, since the list contents depend on it.
		isAllowCheckNewVersion = AndroidConfigurationFactory.getSetting(this)
				.isAllowCheckNewVersion();
		isSupport3g = ConfigurationFactory.getSetting(this).isSupport3g();
		// Values are loaded before fillingView applies colours, so the list is complete when first
		// drawn.
		initListView();
		fillingView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against a destroy that happens before onCreate got as far as creating the helper.
		if (topHelper != null) {
			topHelper.close();
		}
	}

	/**
	 * Re-applies the top bar and the list background colour from the current style;
	 * onNightModeChanged calls it again so the colours follow the mode.
	 */
	private void fillingView() {
		topHelper.refreshUI();
		listView.setBackgroundColor(getResources().getColor(
				StyleUtils.getListBackColorRes(this)));

	}

	/**
	 * The type numbers passed to each Option decide click handling in onItemClick: 0 rows are
	 * headers and ignore clicks, 1 are action rows, 2 check rows, 3 list rows and 4 the font list.
	 */
	private void initListView() {
		optionList = new ArrayList<Option>();

		Option groupOption = new Option("OPTION_GROUP", 0);
		groupOption.setTitle(getString(R.string.nightgroupname));
		optionList.add(groupOption);

		CheckOption co = new CheckOption("nightmode", 2);
		co.setTitle(getString(R.string.usenightmode));
		optionList.add(co);

		ListOption lo = new ListOption("nightmodeallowkey", 3);
		lo.setTitle(getString(R.string.nightmodeallow));
		// The display entries and the value entries are parallel arrays, so the same index selects
		// both a label and the value that is stored.
		lo.setListEntries(getResources().getStringArray(
				R.array.nightmodeallow_list_preference));
		lo.setValueEntries(getResources().getStringArray(
				R.array.nightmodeallow_values_list_preference));
		optionList.add(lo);

		Option oo = new Option("brightness", 1);
		oo.setTitle(getString(R.string.setbrightness));
		optionList.add(oo);

		groupOption = new Option("OPTION_GROUP", 0);
		groupOption.setTitle(getString(R.string.readgroupname));
		optionList.add(groupOption);

		co = new CheckOption("showowneronly", 2);
		co.setTitle(getString(R.string.notedefaultshowowner));
		optionList.add(co);

		FontListOption flo = new FontListOption("notefontsize", 4);
		flo.setTitle(getString(R.string.notefontsize));
		// Only value entries are set here; FontListAdapter turns each value into its own label, so
		// every entry must parse as an integer.
		flo.setValueEntries(getResources().getStringArray(
				R.array.fontsizevalue_list_preference));

		optionList.add(flo);

		co = new CheckOption("filternote", 2);
		co.setTitle(getString(R.string.filternote));
		optionList.add(co);

		lo = new ListOption("screenorientationmode", 3);
		lo.setTitle(getString(R.string.notelandscapemode));
		lo.setListEntries(getResources().getStringArray(
				R.array.notelanscapemode_list_preference));
		lo.setValueEntries(getResources().getStringArray(
				R.array.notelanscapemode_values_list_preference));
		optionList.add(lo);

		lo = new ListOption("viewpic", 3);
		lo.setTitle(getString(R.string.viewpic));
		lo.setListEntries(getResources().getStringArray(
				R.array.viewpicturemode_preference));
		lo.setValueEntries(getResources().getStringArray(
				R.array.viewpicturemode_values_preference));
		optionList.add(lo);

		groupOption = new Option("OPTION_GROUP", 0);
		groupOption.setTitle(getString(R.string.downloadsetup));
		optionList.add(groupOption);

		co = new CheckOption("downloadonlyinwifi", 2);
		co.setTitle(getString(R.string.downloadonlyinwifi));
		optionList.add(co);

		co = new CheckOption("downloadwithpic", 2);
		co.setTitle(getString(R.string.downloadwithpicture));
		optionList.add(co);

		groupOption = new Option("OPTION_GROUP", 0);
		groupOption.setTitle(getString(R.string.systemsetup));
		optionList.add(groupOption);

		// The auto version check row is present only when the setting allows version checks, so
		// later code cannot assume this row exists.
		if (isAllowCheckNewVersion) {
			co = new CheckOption("autoversioncheck", 2);
			co.setTitle(getString(R.string.versioncheck));
			optionList.add(co);
		}

		Option o = new Option("version", 1);
		o.setTitle(getString(R.string.systemversion));
		ClientVersionInfo verInfo = ApplicationUtils
				.getApplicationVersionInfo(this);
		// The summary shows the installed version name, read once when the list is built.
		o.setSummary(getString(R.string.currentversion, verInfo
				.getVersionName()));
		optionList.add(o);

		o = new Option("clearcache", 1);
		o.setTitle(getString(R.string.cleardatacache));
		optionList.add(o);

		o = new Option("defaultsetting", 1);
		o.setTitle(getString(R.string.resetdefault));
		optionList.add(o);

		// Passes initdefault true so the first fill sets values and summaries without sending
		// change events. Header keys match no branch in setValue and are left unchanged.
		for (Option option : optionList) {
			setValue(option.getKey(), true);
		}

		adatper = new OptionListAdapter(this, optionList);
		listView.setAdapter(adatper);
	}

	@Override
	public void onItemClick(AdapterView<?> adatperView, View view,
			int position, long id) {
		// Position maps straight into optionList, which works because the adapter was built from
		// this same list.
		Option option = optionList.get(position);
		if (option.getType() != 0) {
			// The version key is checked before the type tests. When update checks are off,
			// tapping it does nothing.
			if (option.getKey().equals("version")) {
				if (isAllowCheckNewVersion) {
					AutoUpdateDataHelper helper = new AutoUpdateDataHelper(
							this, this);
					// Passes the Option itself as the task data, with the update helper as the
					// data source.
					new LoadDataAsyncTaskEx(this, configuration, helper,
							option, getString(R.string.submiting))
							.execute(new Void[0]);
				}
			} else if (option.getType() == 2) {
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
				// The row's checkbox has not been toggled yet, so the new value is the inverse of
				// what it shows. The value is saved as the string "true" or "false".
				boolean currentIsChecked = !checkBox.isChecked();
				setOption(option.getKey(), Boolean.toString(currentIsChecked));
			} else if (option.getType() == 1
					&& option.getKey().equals("brightness")) {
				final UserConfiguration userConfiguration = UserConfigurationUtils
						.getConfig(this);
				int brightness = 0;
				// A stored value of 10 or less falls back to the system screen brightness. If that
				// setting cannot be read, brightness stays 0.
				if (userConfiguration.getBrightness() <= 10) {
					ContentResolver contentResolver = this
							.getContentResolver();
					try {
						brightness = android.provider.Settings.System.getInt(
								contentResolver,
								Settings.System.SCREEN_BRIGHTNESS);
					} catch (Settings.SettingNotFoundException e) {
					}
				} else {
					brightness = userConfiguration.getBrightness();
				}

				// seek bar progress is the stored brightness minus 10
				if (brightness > 0) {
					// For example, a stored value of 110 gives progress 100. A fallback of 0 skips
					// the subtraction and stays at progress 0.
					brightness = brightness - 10;
				}
				final View myView = View.inflate(this,
						R.layout.setbrightlayout, null);
				SeekBar sBar = (SeekBar) myView.findViewById(R.id.setbrightbar);
				sBar.setProgress(brightness);

				sBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Undoes the offset above: progress 50 saves 60. Each move of the bar
						// saves at once and sends a brightness event, so there is nothing to
						// commit when the dialog closes.
						int alpha = progress + 10;
						userConfiguration.setBrightness(alpha);
						UserConfigurationUtils.saveConfig(OptionActivity.this,
								"brightness", Integer.toString(alpha));
						EventHandlerManager.getInstance()
								.notifyBrightnessChanged();

					}
				});
				new AlertDialog.Builder(this).setView(myView).setCancelable(
						true).setTitle(R.string.setbrightness)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).show();
			} else if (option.getType() == 1
					&& option.getKey().equals("defaultsetting")) {
				setDefault();
				ContextUtils.showToast(this, R.string.reseted);
			} else if (option.getType() == 1
					&& option.getKey().equals("clearcache")) {
				// Passes the key string as task data; onGetAsyncLoadData and
				// onGetAsyncLoadDataCompleted compare against it to clear the caches and then show
				// the toast.
				new LoadDataAsyncTaskEx(this, configuration, this, option
						.getKey(), getString(R.string.submiting))
						.execute(new Void[0]);
			} else if (option.getType() == 1
					&& option.getKey().equals("senderrorlog")) {
				SendErrorLogManager manager = new SendErrorLogManager(this,
						LoginUserManager.getLoginedUser(configuration));
				manager.sendErrorLog();
			} else {
				if (option.getType() == 4) {
					final FontListOption fontListOption = (FontListOption) option;
					// The adapter holds the value entries of the first font option it sees; only
					// one option of type 4 exists in the list.
					if (fontListAdapter == null) {
						fontListAdapter = new FontListAdapter(
								this, fontListOption.getValueEntries());
					}
					final AlertDialog fontDialog = new AlertDialog.Builder(this).setTitle(
							fontListOption.getTitle()).setAdapter(
									fontListAdapter,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									int chooseItem = which;
									// which is the tapped index in the value entries; the option
									// maps it to the value that setOption saves.
									fontListOption.setListNameIndex(chooseItem);
									setOption(fontListOption.getKey(), fontListOption.getValue());
									adatper.notifyDataSetChanged();
									dialog.dismiss();
								}
							}).setNegativeButton(R.string.cancel, null).create();
					fontDialog.show();
				}
				if (option.getType() == 3) {
					final ListOption listOption = (ListOption) option;
					try {
						// The current index is pre-selected. A tap stores the new index, saves the
						// mapped value, redraws and closes the dialog; Cancel leaves everything
						// unchanged.
						AlertDialog listDialog = new AlertDialog.Builder(this).setTitle(
								listOption.getTitle()).setSingleChoiceItems(
								listOption.getListEntries(),
								listOption.getListNameIndex(),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										int chooseItem = which;
										listOption.setListNameIndex(chooseItem);
										setOption(listOption.getKey(), listOption
												.getValue());
										adatper.notifyDataSetChanged();
										dialog.dismiss();
									}
								}).setNegativeButton(R.string.cancel, null).create();
						listDialog.show();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Linear search that returns the first row with the key, or null when none matches. For
	 * duplicate keys such as the header key, only the first row is found.
	 */
	private Option getOption(String key) {
		for (Option option : optionList) {
			if (option.getKey().equals(key)) {
				return option;
			}
		}
		return null;
	}

	/**
	 * Saves first, then reloads the row from the saved configuration through setValue(key), which
	 * passes initdefault false. That way the summary shows what was really stored and any change
	 * event fires after the save.
	 */
	private void setOption(String key, String value) {
		UserConfigurationUtils.saveConfig(this, key, value);
		setValue(key);
		adatper.notifyDataSetChanged();
	}

	/**
	 * Resets the configuration, saves it through ConfigDBDataManager, then refreshes every row
	 * with initdefault false. As a result, night mode, font size and the other notifying keys send
	 * their change events for the reset values.
	 */
	private void setDefault() {
		UserConfiguration userConfiguration = UserConfigurationUtils
				.getConfig(this);
		userConfiguration.reset();
		ConfigDBDataManager.saveConfig(this, userConfiguration);
		for (Option option : optionList) {
			setValue(option.getKey());
		}
		adatper.notifyDataSetChanged();
	}

	/**
	 * Copies the stored value for one key into its row and sets a summary such as yes/no or the
	 * chosen list label. A key with no matching branch is left unchanged. When initdefault is
	 * false, some keys also tell EventHandlerManager, passing the numeric code given in each
	 * branch.
	 */
	private void setValue(String key, boolean initdefault) {
		Option option = getOption(key);
		RalvonexUserConfiguration userConfiguration = (RalvonexUserConfiguration) UserConfigurationUtils
				.getConfig(this);
		if (key.equals("showowneronly")) {
			CheckOption co = (CheckOption) option;
			co.setValue(userConfiguration.isShowOwnerOnly());
			co.setSummary(co.getValue() ? getString(R.string.owneronly)
					: getString(R.string.viewall));
		}

		// Unlike the other branches, this one reads the key from the option, so it relies on
		// getOption finding a row for the key.
		if (option.getKey().equals("viewpic")) {
			ListOption lo = (ListOption) option;
			// ListOption values are set from the mode object's getMode, and the summary is the
			// label at the matching index.
			lo.setValue(userConfiguration.getViewPicMode().getMode());
			lo.setSummary(lo.getCurrectListName());

			if (!initdefault) {
				EventHandlerManager.getInstance().notifyOptionSettingChanged(9);
			}

		} else {
			if (key.equals("showbigpicture")) {
				CheckOption co = (CheckOption) option;
				co.setValue(userConfiguration.isAllowViewBigPic());
				co.setSummary(co.getValue() ? getString(R.string.yes)
						: getString(R.string.no));
			}

			if (key.equals("wapprovider")) {
				ListOption lo = (ListOption) option;
				lo.setValue(userConfiguration.getWapProvider().getMode());
				lo.setSummary(lo.getCurrectListName());
			}
			if (key.equals("notefontsize")) {
				FontListOption lo = (FontListOption) option;
				// The font size is stored in the row as a string, matching the string value
				// entries, so the dialog and the saved value can be compared.
				lo.setValue(Integer.toString(userConfiguration.getFontSize()));
				lo.setSummary(getString(R.string.fontsize_format,
						userConfiguration.getFontSize()));
				if (!initdefault) {
					EventHandlerManager.getInstance().notifyOptionSettingChanged(0);
				}

			}
			if (key.equals("filternote")) {
				CheckOption co = (CheckOption) option;
				co.setValue((userConfiguration.isFilterNote()));
				co.setSummary(co.getValue() ? getString(R.string.yes)
						: getString(R.string.no));
			}
			if (key.equals("autorememberpage")) {
				CheckOption co = (CheckOption) option;
				co.setValue((userConfiguration.isAutoRemeberPage()));
				co.setSummary(co.getValue() ? getString(R.string.yes)
						: getString(R.string.no));
			}

			if (key.equals("downloadonlyinwifi")) {
				CheckOption co = (CheckOption) option;
				co.setValue((userConfiguration.isDownloadOnlyInWifi()));
				co.setSummary(co.getValue() ? getString(R.string.yes)
						: getString(R.string.no));
			}
			if (key.equals("downloadwithpic")) {
				CheckOption co = (CheckOption) option;
				co.setValue((userConfiguration.isDownloadWithPicture()));
				co.setSummary(co.getValue() ? getString(R.string.yes)
						: getString(R.string.no));
			}
			if (key.equals("screenorientationmode")) {
				ListOption lo = (ListOption) option;
				lo.setValue(userConfiguration.getScreenOrientationMode().getMode());
				// This summary wraps the chosen label in a format string, where most list rows
				// show the bare label.
				lo.setSummary(getString(R.string.selectitemformat, lo
						.getCurrectListName()));

				if (!initdefault) {
					EventHandlerManager.getInstance()
					.notifyOptionSettingChanged(4);
				}

			}
			if (key.equals("autoloaddata")) {
				CheckOption co = (CheckOption) option;
				co.setValue((userConfiguration.isAutoLoadData()));
				co.setSummary(co.getValue() ? getString(R.string.yes)
						: getString(R.string.no));
			}

			if (key.equals("nightmode")) {
				CheckOption co = (CheckOption) option;
				co.setValue((userConfiguration.isNightMode()));
				co.setSummary(co.getValue() ? getString(R.string.yes)
						: getString(R.string.no));

				// Sending this event also reaches this activity's onNightModeChanged if it is
				// registered, which redraws the screen in the new style.
				if (!initdefault) {
					EventHandlerManager.getInstance().notifyNightModeChanged();
				}

			}

			if (key.equals("isvolumekeyscroll")) {
				CheckOption co = (CheckOption) option;
				co.setValue((userConfiguration.isVolumekeyScroll()));
				co.setSummary(co.getValue() ? getString(R.string.setopen)
						: getString(R.string.setclose));

				if (!initdefault) {
					EventHandlerManager.getInstance()
					.notifyOptionSettingChanged(6);
				}

			}

			if (key.equals("nightmodeallowkey")) {
				ListOption lo = (ListOption) option;
				lo.setValue(userConfiguration.getNightModeAllow());
				lo.setSummary(lo.getCurrectListName());

			}

			if (key.equals("autoversioncheck")) {
				CheckOption co = (CheckOption) option;
				co.setValue((userConfiguration.isAutoVersionCheck()));
				co.setSummary(co.getValue() ? getString(R.string.allow)
						: getString(R.string.close));
			}
			if (key.equals("recordlog")) {
				option.setTitle(getString(R.string.recordlog));

			}
			if (key.equals("asyncloadmodeex")) {
				ListOption lo = (ListOption) option;
				lo.setValue(userConfiguration.getAsyncloadmode().getMode());
				lo.setSummary(lo.getCurrectListName());
			}
			
		}

	}

	/**
	 * Used for changes made after the list exists, so change events are sent.
	 */
	private void setValue(String key) {
		setValue(key, false);
	}

	/**
	 * Returns null in every case. For the cache task the work is the clear itself, and only the
	 * task data is used to tell tasks apart.
	 */
	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			Object taskdata) {
		if (taskdata.equals("version")) {

		}

		if (taskdata.equals("clearcache")) {
			onClearCache();
		}
		return null;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
		// Runs after the load step; the cache toast assumes onClearCache finished without
		// throwing.
		if (taskdata.equals("clearcache")) {
			ContextUtils.showToast(this, R.string.cachecleared);

		} else if (taskdata.equals("version")) {
			ClientRecvObject clientObject = (ClientRecvObject) object;
			// A null result and a failed result both go to ClientMessageUtils to show an error.
			if (clientObject == null || !clientObject.isSuccess()) {
				ClientMessageUtils.showErrorMessage(this, clientObject);
			} else {
				VersionBo version = (VersionBo) (clientObject.getClientData());
			}
		}
	}

	/**
	 * Deletes picture files first, then the content cache; protected so subclasses can change what
	 * gets cleared.
	 */
	protected void onClearCache() {
		ImageUtils.clearPictureFiles(this);
		CacheContentHelper.clearAllCache(this);
	}

	/**
	 * Any error while creating or showing the dialog is printed and swallowed, so the caller
	 * carries on.
	 */
	private void showAutoUpdateDialog(VersionBo version) {
		try {
			AutoUpdateDialog dailog = new AutoUpdateDialog(this, version);
			dailog.show();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The adapter may still be null if the event arrives before initListView has run, hence the
	 * check.
	 */
	@Override
	public void onNightModeChanged() {
		fillingView();
		if (adatper != null) {
			adatper.notifyDataSetChanged();
		}
	}

	@Override
	public void onBrightnessChanged() {
		UserConfiguration userConfiguration = UserConfigurationUtils
				.getConfig(this);
		// A stored value of 0 or below is not applied, so the window keeps its current brightness.
		if (userConfiguration.getBrightness() > 0) {
			ContextUtils
					.setBrightness(this, userConfiguration.getBrightness());
		}
	}

	@SuppressWarnings("unused")
	private void startLog() {
		// Logging needs mounted external storage; otherwise only an error toast is shown.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ContextUtils.showToast(this, R.string.recordlogsdcarderror);
		} else {
			Intent intent = new Intent(this, LogcatService.class);
			ComponentName componentName = startService(intent);
			// startService returns null when the service cannot be found, so the started toast
			// appears only on success.
			if (componentName != null) {
				ContextUtils.showToast(this, R.string.recordlogstarted);
			}
		}
	}

	@Override
	public void onAutoUpdateReceived(SplashPlan version) {
		// A dialog appears only for a non-null plan that asks for a software update. The dialog
		// gets the plan's soft version, and any error while showing it is swallowed.
		if (version != null && version.isUpdateSoft()) {
			try {
				AutoUpdateDialog dailog = new AutoUpdateDialog(this, version
						.getSoftVersion());
				dailog.show();
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public void onGetAsyncLoadDataCanceled(Object taskdata) {
		
	}

	/**
	 * Renders each font-size value as sample text drawn at that size. Both the list and drop-down
	 * views parse each item with Integer.parseInt, which throws for a non-numeric entry.
	 */
	private class FontListAdapter extends ArrayAdapter<String> {
		public FontListAdapter(Context context, String[] objects) {
			super(context, R.layout.simple_list_item, R.id.text1, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The inherited view is reused and only its text and text size are replaced. For
			// example, the value "16" shows sample text sized 16 through RalvonexTextViewUtils.
			View view = super.getView(position, convertView, parent);
			TextView tv = (TextView) view.findViewById(R.id.text1);
			String value = this.getItem(position);
			int fontSize = Integer.parseInt(value);
			tv.setText(getContext().getString(R.string.fontsizesample_format, fontSize));
			RalvonexTextViewUtils.changeTextViewTextsize(getContext(), tv, fontSize);
			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// Same rendering as getView, so drop-down rows match the list rows.
			View view = super.getDropDownView(position, convertView, parent);
			TextView tv = (TextView) view.findViewById(R.id.text1);
			String value = this.getItem(position);
			int fontSize = Integer.parseInt(value);
			tv.setText(getContext().getString(R.string.fontsizesample_format, fontSize));
			RalvonexTextViewUtils.changeTextViewTextsize(getContext(), tv, fontSize);
			return view;
		}
	}

    @Override
    protected String getPageName() {
        // Uses the runtime class name, so a subclass reports its own name.
        return getClass().getName();
    }
}
