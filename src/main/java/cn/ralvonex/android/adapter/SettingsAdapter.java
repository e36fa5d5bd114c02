/*
 * Builds the settings rows, dispatching on each SettingSwitchItem key: "cache_clear", "push" and
 * "image_mode". Each bind sets the row's checkbox icon, its checked state from the loaded
 * settings, the title colour and a listener that receives this adapter. The listeners read the
 * adapter's context, settings and cache listener, and store the CountdownPopup they create in
 * countdownPopup, where the host can fetch it.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.SettingSwitchItem;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.BadgeView;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.option.ViewPictureModeEnum;

import java.util.List;

/**
 * 设置列表
 */
public class SettingsAdapter extends BaseAdapter {
    /**
     * Called by CacheClearClickListener when the cache row is clicked.
     */
    final CacheClearListener listener;

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    private final List<Entity> items;

    final Context context;

    /**
     * One badge is shared across binds. The first cache-row bind only creates it; the size text is
     * set and shown on later binds when the size is not null.
     */
    private BadgeView badge = null;

    /**
     * Set by the switch listeners each time they show a popup; exposed through getCountdownPopup.
     */
    CountdownPopup countdownPopup;

    /**
     * Loaded once in the constructor and changed in memory by the switch listeners, so rows redraw
     * from these values rather than reloading them.
     */
    AdSwitches settings;

    public SettingsAdapter(Context context, List<Entity> items, CacheClearListener listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
        settings = (AdSwitches) SettingsManager.getSettings(this.context);
    }

    public CountdownPopup getCountdownPopup() {
        return countdownPopup;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused without a holder, so their views are looked up and their
        // listeners reset on every bind.
        if (view == null) {
            view = View.inflate(context, R.layout.settings_item, null);
        }
        // Throws ClassCastException if an item is not a SettingSwitchItem.
        SettingSwitchItem item = (SettingSwitchItem) items.get(position);
        final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);

        TextView titleView = (TextView) view.findViewById(R.id.setting_title);
        titleView.setText(item.getName());

        // A key matching none of the three branches keeps the inflated or recycled row's previous
        // icon, state and listener.
        if (item.getKey().equals("cache_clear")) {
            checkbox.setButtonDrawable(R.drawable.clear_cache);
            View panel = view.findViewById(R.id.account_divider);
            String totalSize = item.getSize();
            if (badge == null) {

                badge = new BadgeView(context, panel, 0, 4);
                badge.setBadgeBackgroundColor(context.getResources().getColor(R.color.red_60));
            } else {
                if (totalSize != null) {
                    badge.setText(totalSize);
                    badge.setTextSize(12);
                    badge.show();
                }
            }

            // The cache row is always shown checked and reacts to clicks rather than to check
            // changes.
            checkbox.setChecked(true);
            titleView.setTextColor(context.getResources().getColor(ThemeResources.getFontMainColorRes(context)));
            checkbox.setOnClickListener(new CacheClearClickListener(this));
        } else if (item.getKey().equals("push")) {
            checkbox.setButtonDrawable(R.drawable.push);
            if (settings.isReady()) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);

            }
            titleView.setTextColor(context.getResources().getColor(ThemeResources.getFontMainColorRes(context)));
            // The listener is attached after setChecked, so the state set during this bind is not
            // reported to the new listener.
            checkbox.setOnCheckedChangeListener(new PushSwitchListener(this, checkbox));
        } else if (item.getKey().equals("image_mode")) {
            checkbox.setButtonDrawable(R.drawable.setting_eye);
            ViewPictureModeEnum picModeEnum = settings.getViewPicture();
            // A mode other than AUTO or NONE leaves the title from the item name and the checkbox
            // state as it was.
            if (picModeEnum.equals(ViewPictureModeEnum.AUTO)) {
                titleView.setText(R.string.image_show_setting);
                checkbox.setChecked(true);

            } else if (picModeEnum.equals(ViewPictureModeEnum.NONE)) {
                titleView.setText(R.string.image_nopic_setting);
                checkbox.setChecked(false);

            }

            titleView.setTextColor(context.getResources().getColor(ThemeResources.getFontMainColorRes(context)));
            checkbox.setOnCheckedChangeListener(new ImageModeSwitchListener(this, checkbox, titleView));
        }
        return view;
    }
}
