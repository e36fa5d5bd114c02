/*
 * Wires up the welcome screen inside the given root view: it finds the grid menu, the search bar,
 * four list entries and two buttons, registers itself as their click listener, and styles them for
 * day or night mode. Each click either starts an Activity from the host activity or reports a
 * TabEnum to the listener. init applies the backgrounds and then rebuilds the grid adapter.
 * changeNightMode runs init again, while changeLoginStatus rebuilds only the grid. The constructor
 * must look up every view before it calls init, because init dereferences them all.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.GridviewAdapter;
import cn.ralvonex.android.config.AndroidConfigurationFactory;
import cn.ralvonex.android.config.AndroidSettingReader;
import cn.ralvonex.android.config.RalvonexUserConfiguration;
import cn.ralvonex.android.tab.TabEnum;
import cn.ralvonex.android.view.MyGridView;
import cn.ralvonex.app.AppActivity;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.util.ContextUtils;

/**
 * MainWelcome适配器
 */

public final class MainWelcomeAdapter implements View.OnClickListener {
    /**
     * Supplies resources and the user configuration, and is the context for every Intent this
     * class starts.
     */
    private final Activity activity;
    private final View mainView;
    private final MyGridView gridMenu;
    private EditText editText;
    private Button buttonSearch;
    private RelativeLayout rlwelcome;
    private RelativeLayout rlsearchbar;
    private RelativeLayout firstlist1, firstlist2, firstlist3, firstlist4;
    /**
     * May be null. Every call through it is guarded, so with no listener the tab-switching entries
     * do nothing.
     */
    private final OnWelcomeMenuSelectedEventListener listener;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == gridMenu) {
                // The grid item is cast to Integer and then unboxed into onMenuItemSelected(int).
                // An item of another type throws ClassCastException, and a null item throws
                // NullPointerException. Focus is cleared first so the search field does not keep
                // the keyboard while the next screen opens.
                Integer value = (Integer) parent.getItemAtPosition(position);
                editText.clearFocus();
                onMenuItemSelected(value);
            }
        }
    };

    /**
     * Each id must exist under mainView, because findViewById returns null for a missing id and
     * the setOnClickListener calls that follow would throw.
     */
    public MainWelcomeAdapter(Activity activity, View mainView, OnWelcomeMenuSelectedEventListener listener) {
        this.activity = activity;
        this.mainView = mainView;
        this.listener = listener;
        gridMenu = (MyGridView) this.mainView.findViewById(R.id.gridmenu);
        rlwelcome = (RelativeLayout) this.mainView.findViewById(R.id.rlwelcome);
        rlsearchbar = (RelativeLayout) this.mainView.findViewById(R.id.searchbar);
        firstlist1 = (RelativeLayout) this.mainView.findViewById(R.id.list1);
        firstlist2 = (RelativeLayout) this.mainView.findViewById(R.id.list2);
        firstlist3 = (RelativeLayout) this.mainView.findViewById(R.id.list3);
        firstlist4 = (RelativeLayout) this.mainView.findViewById(R.id.list4);
        firstlist1.setOnClickListener(this);
        firstlist2.setOnClickListener(this);
        firstlist3.setOnClickListener(this);
        firstlist4.setOnClickListener(this);
        editText = (EditText) this.mainView.findViewById(R.id.searchtext);
        Button btnNewHelp = (Button) this.mainView.findViewById(R.id.newhelp);
        btnNewHelp.setOnClickListener(this);
        Button btnFeedback = (Button) this.mainView.findViewById(R.id.feedback);
        btnFeedback.setOnClickListener(this);
        buttonSearch = (Button) this.mainView.findViewById(R.id.search);
        buttonSearch.setOnClickListener(this);

        // Runs last, since init sets backgrounds on editText, buttonSearch and the list entries,
        // which are only assigned above.
        init();
    }

    public void hide() {
        mainView.setVisibility(View.GONE);
    }

    public void show() {
        mainView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds only the grid menu. The list-entry and search-bar backgrounds stay as they are.
     */
    public void changeLoginStatus() {
        loadGridMenu();
    }

    /**
     * Removes focus and hides the soft keyboard for the search field. Nothing else changes.
     */
    public void close() {
        editText.clearFocus();
        ContextUtils.hideSoftInput(activity, editText);
    }

    public void changeNightMode() {
        init();
    }

    /**
     * Reads the user configuration on every call instead of caching it, so a night-mode switch
     * takes effect when changeNightMode calls this again.
     */
    private void init() {
        RalvonexUserConfiguration userConfig = (RalvonexUserConfiguration) UserConfigurationUtils.getConfig(activity);
        AndroidSettingReader setting = AndroidConfigurationFactory.getSetting(activity);

        if (userConfig.isNightMode()) {
            rlwelcome.setBackgroundColor(activity.getResources().getColor(R.color.bg_gray_night));
            rlsearchbar.setBackgroundResource(R.drawable.bg_search_box_night);
            editText.setBackgroundResource(R.drawable.bg_search_edittext_night);
            buttonSearch.setBackgroundResource(R.drawable.btn_search_night);
            firstlist1.setBackgroundResource(R.drawable.bg_firstlist1_night);
            firstlist2.setBackgroundResource(R.drawable.bg_firstlist23_night);
            firstlist3.setBackgroundResource(R.drawable.bg_firstlist23_night);
            firstlist4.setBackgroundResource(R.drawable.bg_firstlist4_night);

            // With recommended software disabled, list3 takes the list4 background and list4 is
            // hidden, so list3 finishes the group. No branch shown here makes list4 visible again.
            if (!setting.isAllowDisplayRecommendedSoftware()) {
                firstlist3.setBackgroundResource(R.drawable.bg_firstlist4_night);
                firstlist4.setVisibility(View.GONE);
            }
        } else {
            rlwelcome.setBackgroundColor(activity.getResources().getColor(R.color.bg_gray));
            rlsearchbar.setBackgroundResource(R.drawable.bg_search_box);
            editText.setBackgroundResource(R.drawable.bg_search_edittext);
            buttonSearch.setBackgroundResource(R.drawable.btn_search);
            firstlist1.setBackgroundResource(R.drawable.bg_firstlist1);
            firstlist2.setBackgroundResource(R.drawable.bg_firstlist23);
            firstlist3.setBackgroundResource(R.drawable.bg_firstlist23);
            firstlist4.setBackgroundResource(R.drawable.bg_firstlist4);

            if (!setting.isAllowDisplayRecommendedSoftware()) {
                firstlist3.setBackgroundResource(R.drawable.bg_firstlist4);
                firstlist4.setVisibility(View.GONE);
            }
        }
        // Comes after the theming because the grid adapter also takes the night-mode flag.
        loadGridMenu();
    }

    /**
     * Dispatches on the view id. Help and feedback start their own Activities, list1 and list3
     * report a tab to the listener, and list4 starts AppActivity directly.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.newhelp) {
            Intent intent = new Intent(activity, HelpActivity.class);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.feedback) {
            Intent intent = new Intent(activity, HelpResponseActivity.class);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.search) {
            // search button has no action here
        } else if (v.getId() == R.id.list1) { // 关注
            if (listener != null) {
                listener.onWelcomeMenuSelected(TabEnum.FOCUS, null);
            }
        } else if (v.getId() == R.id.list2) {
            // no action
        } else if (v.getId() == R.id.list3) { // Tianya论坛
            if (listener != null) {
                listener.onWelcomeMenuSelected(TabEnum.FORUM, null);
            }
        } else if (v.getId() == R.id.list4) { // 天涯应用
            Intent intent = new Intent(activity, AppActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Builds a new GridviewAdapter on every call so it picks up the current night-mode flag. The
     * transparent selector removes the default press highlight, and the item listener is attached
     * again for the grid.
     */
    private void loadGridMenu() {
        RalvonexUserConfiguration userConfig = (RalvonexUserConfiguration) UserConfigurationUtils.getConfig(activity);
        GridviewAdapter adapter = new GridviewAdapter(activity, userConfig.isNightMode());
        gridMenu.setAdapter(adapter);
        gridMenu.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridMenu.setOnItemClickListener(itemClickListener);
        adapter.notifyDataSetChanged();
    }

    // menuId is the item value supplied by the grid menu adapter
    private void onMenuItemSelected(int menuId) {
        // Maps grid ids to actions. 6, 9, 1, 3 and 14 start an Activity, 12, 11 and 10 switch tabs
        // through the listener, and any other id is ignored. For example, id 12 sends
        // TabEnum.FORUM with null, which is what tapping list3 does.
        if (menuId == 6) {
            Intent intent = new Intent(activity, OptionActivity.class);
            activity.startActivity(intent);
        } else if (menuId == 9) {
            Intent intent = new Intent(activity, DownloadActivity.class);
            activity.startActivity(intent);
        } else if (menuId == 1) {
            Intent intent = new Intent(activity, HistoryActivity.class);
            activity.startActivity(intent);
        } else if (menuId == 3) {
            Intent intent = new Intent(activity, MarkupActivity.class);
            activity.startActivity(intent);
        } else if (menuId == 14) {
            Intent intent = new Intent(activity, AccountManActivity.class);
            activity.startActivity(intent);
        } else if (menuId == 12) {
            if (listener != null) {
                listener.onWelcomeMenuSelected(TabEnum.FORUM, null);
            }
        } else if (menuId == 11) {
            if (listener != null) {
                listener.onWelcomeMenuSelected(TabEnum.BOOK, null);
            }
        } else if (menuId == 10) {
            if (listener != null) {
                listener.onWelcomeMenuSelected(TabEnum.BLOG, null);
            }
        }
    }
}
