/*
 * Settings screen with a list for the picture viewing mode and checkboxes for push notifications
 * and night mode. Each change updates the AdSwitches object from SettingsManager and persists the
 * value as a string under a fixed key. A night-mode change also posts a ToggleHolder on the
 * default EventBus. applyTheme recolours panels, item backgrounds, three labels and the list
 * divider, then redraws the list rows.
 */
package cn.ralvonex.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.FontSizeAdapter;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.model.FontSizeOption;
import cn.ralvonex.android.util.ResourceUtils;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.option.ViewPictureModeEnum;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SoftwareSettingActivity extends ActivityBase implements OnItemClickListener, OnCheckedChangeListener,
		ItemClickListener {

	private FontSizeAdapter fontSizeAdapter;
	private ListView listView;
	private CheckBox pushCheckBox;
	private CheckBox nightModeCheckBox;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private AdSwitches settings;
	private UpbarView upbar;

	@Override
	public void onUpbarClick(View view, int position, String resid) {
		if (position == 0) {
			finish();
		}
	}

	@Override
	protected void applyTheme(boolean isNightMode) {
		upbar.applyTheme();
		findViewById(R.id.bottom_panel).setBackgroundColor(ThemeResources.getPageBackgroundColor(this));
		findViewById(R.id.main_content).setBackgroundResource(ThemeResources.getBaseBackgroundRes(this));
		findViewById(R.id.viewpic_list).setBackgroundResource(ThemeResources.getItemBackgroundResource(this));
		findViewById(R.id.viewpic_text).setBackgroundResource(ThemeResources.getItemBackgroundResource(this));
		findViewById(R.id.viewpic_display).setBackgroundResource(ThemeResources.getItemBackgroundResource(this));
		findViewById(R.id.pushnotification_info).setBackgroundResource(ThemeResources.getItemBackgroundResource(this));
		findViewById(R.id.cache_info).setBackgroundResource(ThemeResources.getItemBackgroundResource(this));
		findViewById(R.id.nightmode).setBackgroundResource(ThemeResources.getItemBackgroundResource(this));
		// The labels are looked up again on every theme pass rather than once in onCreate.
		tv1 = (TextView) findViewById(R.id.nightmode_text);
		tv2 = (TextView) findViewById(R.id.pushnotification_text);
		tv3 = (TextView) findViewById(R.id.cache_text);
		tv1.setTextColor(this.getResources().getColor(ThemeResources.getTextColorResource(this)));
		tv2.setTextColor(this.getResources().getColor(ThemeResources.getTextColorResource(this)));
		tv3.setTextColor(this.getResources().getColor(ThemeResources.getTextColorResource(this)));

		findViewById(R.id.cache_clear).setBackgroundResource(ThemeResources.getBackgroundRes(this));
		findViewById(R.id.center_panel).setBackgroundResource(ThemeResources.getBackgroundRes(this));
		findViewById(R.id.pushnotification_select).setBackgroundResource(ThemeResources.getBackgroundRes(this));
		// The divider reuses the item background resource at 1 pixel high, so it follows the theme
		// with the rows.
		listView.setDivider(getResources().getDrawable(ThemeResources.getItemBackgroundResource(this)));
		listView.setDividerHeight(1);

		// Guards against a theme pass running before onCreate has built the adapter; otherwise the
		// rows are redrawn with the new colours.
		if (fontSizeAdapter != null) {
			fontSizeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected String getPageName() {
		return this.getClass().getName();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.viewpic_push) {
			settings.setSkipEnabled(isChecked);
			// Saved as the text "true" or "false" under "pushnotification_enabled", while the
			// in-memory object is updated through setSkipEnabled.
			SettingsManager.saveSetting(this, "pushnotification_enabled", String.valueOf(isChecked));
		} else if (buttonView.getId() == R.id.nightmode_viewpic) {
			settings.setNightMode(isChecked);
			SettingsManager.saveSetting(this, "nightmode", String.valueOf(isChecked));
			// Posting the new state lets other EventBus subscribers switch their theme without
			// reading the saved setting.
			EventBus.getDefault().post(new ToggleHolder(isChecked));

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softwaresetting);

		upbar = (UpbarView) findViewById(R.id.top_bar);
		upbar.setUpbarCallbackListener(this);
		List<FontSizeOption> fontSizeOptions = ResourceUtils.getFontSizeOptions(this);

		// The returned settings object is cast to AdSwitches, so SettingsManager must return that
		// type here.
		settings = (AdSwitches) SettingsManager.getSettings(this);
		ViewPictureModeEnum fontSize = settings.getViewPicture();
		// AUTO has no row of its own, so it is shown as SMALL; the stored setting stays AUTO until
		// the user picks a row.
		if (fontSize == ViewPictureModeEnum.AUTO) {
			fontSize = ViewPictureModeEnum.SMALL;
		}

		listView = (ListView) findViewById(R.id.viewpic_option_listview);
		fontSizeAdapter = new FontSizeAdapter(this, fontSizeOptions, fontSize);
		listView.setAdapter(fontSizeAdapter);
		listView.setOnItemClickListener(this);

		pushCheckBox = (CheckBox) findViewById(R.id.viewpic_push);
		pushCheckBox.setButtonDrawable(R.drawable.icon_ok);
		// Attached before the initial setChecked, so restoring a checked state fires
		// onCheckedChanged and saves the same value again; the restore reads isReady while the
		// handler writes setSkipEnabled.
		pushCheckBox.setOnCheckedChangeListener(this);
		if (settings.isReady()) {
			pushCheckBox.setChecked(true);
		} else {
			pushCheckBox.setChecked(false);
		}

		nightModeCheckBox = (CheckBox) findViewById(R.id.nightmode_viewpic);
		nightModeCheckBox.setButtonDrawable(R.drawable.icon_ok);
		// As above, restoring night mode on also posts the theme toggle.
		nightModeCheckBox.setOnCheckedChangeListener(this);
		if (settings.isNightMode()) {
			nightModeCheckBox.setChecked(true);
		} else {
			nightModeCheckBox.setChecked(false);
		}

		updateTheme();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Settings are fetched again on each click, replacing the field with whatever
		// SettingsManager now returns.
		settings = (AdSwitches) SettingsManager.getSettings(this);
		FontSizeOption fontSizeOption = (FontSizeOption) parent.getItemAtPosition(position);
		// Tapping the current mode does nothing; with AUTO stored, tapping the SMALL row (shown as
		// selected) still differs from "auto" and saves SMALL.
		if (!fontSizeOption.getValue().equals(settings.getViewPicture().getMode())) {
			ViewPictureModeEnum fontSize = ViewPictureModeEnum.fromMode(fontSizeOption.getValue());
			settings.setViewPicture(fontSize);
			fontSizeAdapter.setFontSize(fontSize);
			fontSizeAdapter.notifyDataSetChanged();
			// The adapter is told the new mode before saving, so the tick moves at once; the mode
			// string is stored under "viewpic".
			SettingsManager.saveSetting(this, "viewpic", fontSize.getMode());
		}
	}
}
