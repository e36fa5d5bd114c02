/*
 * Builds a menu from an XML resource as a vertical LinearLayout of horizontal rows and shows or
 * hides it. init must run first to store the listener, the configuration and the menu resource id.
 * The first show parses the XML and builds the item views; later shows only relabel
 * login-dependent items and check night mode. Each item's image carries its menu id as a tag, and
 * onClick passes that id to the listener. checkViewMode compares the user's night-mode setting
 * with the one last applied and restyles every item only when it changed.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.RalvonexUserConfiguration;
import cn.ralvonex.android.module.OnMainMenuEventListener;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ResUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MainMenuView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "MainMenuView";
    private OnMainMenuEventListener listener;
    private ConfigurationEx configuration;
    /**
     * Zero means no menu resource has been set, and show then does nothing.
     */
    private int menuResId;

    public MainMenuView(Context context) {
        super(context);
    }

    /**
     * Loaded lazily by the first show with a non-zero resource; it stays null if parsing fails, so
     * the next show tries again.
     */
    private MainMenuInfo mainMenuInfo = null;

    public MainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(ConfigurationEx configuration, OnMainMenuEventListener listener, int menuResId) {
        this.listener = listener;
        this.configuration = configuration;
        this.menuResId = menuResId;
        // Records the night-mode setting at init time so checkViewMode can later tell whether it
        // changed.
        RalvonexUserConfiguration userConfig = (RalvonexUserConfiguration)UserConfigurationUtils.getConfig(getContext());
        isNightMode = userConfig.isNightMode();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only String tags are treated as menu ids; clicks on views tagged with anything else are
        // ignored.
        if (tag == null || !(tag instanceof String)) {
            return;
        }
        String menuItem = (String)tag;
        listener.onMainMenuItemSelected(menuItem);
    }

    public boolean isShowing() {
        return this.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        this.setVisibility(View.GONE);
    }

    public void show() {
        if (menuResId == 0) {
            return;
        }
        // Parsing and building happen together, once; a parse failure is logged and show returns
        // without making the menu visible.
        if (mainMenuInfo == null) {
            try {
                mainMenuInfo = getMenuFromXml(menuResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mainMenuInfo == null) {
                return;
            }

            buildMenu();
        }

        // Already visible: the relabelling and restyling below are skipped.
        if (this.getVisibility() == View.VISIBLE) {
            return;
        }

        // For login-dependent items, the button view's tag gets the id a click should report, and
        // the label switches between the logged-in and normal text; resource ids of zero or less
        // leave the text unchanged.
        if (listLoginAlertItem.size() > 0) {
            if (LoginUserManager.isLogined(configuration)) {
                for (MainMenuItem mainMenuItem : listLoginAlertItem) {
                    if (mainMenuItem.getButtonView() != null) {
                        mainMenuItem.getButtonView().setTag(mainMenuItem.getLoginedMenuId());
                    }

                    if (mainMenuItem.getTextView() != null && mainMenuItem.getLoginedTextResId() > 0) {
                        mainMenuItem.getTextView().setText(mainMenuItem.getLoginedTextResId());
                    }
                }
            } else {

                for (MainMenuItem mainMenuItem : listLoginAlertItem) {
                    if (mainMenuItem.getButtonView() != null) {
                        mainMenuItem.getButtonView().setTag(mainMenuItem.getMenuId());
                    }

                    if (mainMenuItem.getTextView() != null && mainMenuItem.getTextResId() > 0) {
                        mainMenuItem.getTextView().setText(mainMenuItem.getTextResId());
                    }
                }
            }
        }
        // Restyling before becoming visible means a night-mode change made while the menu was
        // hidden shows on the first draw.
        checkViewMode();
        this.setVisibility(View.VISIBLE);

    }

    public void checkViewMode() {
        if (mainMenuInfo == null || mainMenuInfo.getMenuRowList() == null) {
            return;
        }

        RalvonexUserConfiguration userConfig = (RalvonexUserConfiguration)UserConfigurationUtils.getConfig(getContext());
        boolean isNightModeMid = userConfig.isNightMode();
        // Items are restyled only when the setting flipped since the last check, so repeated shows
        // do not reapply every background.
        if (isNightMode != isNightModeMid) {
            isNightMode = isNightModeMid;
            int size = mainMenuInfo.getMenuRowList().size();
            for (int i = 0; i < size; i++) {
                MenuRow menuRow = mainMenuInfo.getMenuRowList().get(i);

                for (MainMenuItem menuItem : menuRow.getMenuitemList()) {
                    View view = menuItem.getButtonView();
                    initMenuView(view, menuItem);
                }
            }
        }
    }

    /**
     * Items whose id and label depend on login state; show walks them on each display.
     */
    private List<MainMenuItem> listLoginAlertItem = new ArrayList<MainMenuItem>();
    /**
     * Night-mode state last applied to the item views; initMenuView reads it to pick day or night
     * resources.
     */
    private boolean isNightMode = false;

    private void buildMenu() {
        int size = mainMenuInfo.getMenuRowList().size();
        this.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        // Weight 1 with fill-parent width splits each row evenly; with three items the leftover
        // width is negative and each item ends at one third of the row.
        itemParams.weight = 1;

        for (int i = 0; i < size; i++) {
            MenuRow menuRow = mainMenuInfo.getMenuRowList().get(i);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (MainMenuItem menuItem : menuRow.getMenuitemList()) {
                // Every item inflates the same layout, the one named by the menu element's
                // itemlayout attribute.
                View view = View.inflate(getContext(), mainMenuInfo.getItemLayout(), null);
                initMenuView(view, menuItem);

                // Stored so checkViewMode and show can restyle or retag this view later.
                menuItem.setButtonView(view);

                ImageView imageView = (ImageView)view.findViewById(R.id.img);
                // Only the image inside an item is clickable; an item layout without an img view
                // produces items that never report clicks.
                if (imageView != null) {
                    imageView.setTag(menuItem.getMenuId());
                    imageView.setOnClickListener(MainMenuView.this);
                }

                linearLayout.addView(view, itemParams);
            }
            // A new params object is made for each row because each row carries its own margins.
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = menuRow.getMarginLeft();
            layoutParams.rightMargin = menuRow.getMarginRight();
            this.addView(linearLayout, layoutParams);
        }
    }

    // 初始化显示的View
    private void initMenuView(View view, MainMenuItem menuItem) {
        // Neither lookup is null-checked before use, so the item layout needs both a title view
        // and, for items with an icon, an img view.
        ImageView imageView = (ImageView)view.findViewById(R.id.img);
        TextView textView = (TextView)view.findViewById(R.id.title);
        textView.setTextColor(getContext().getResources().getColor(
            StyleUtils.getMenuTextColorResource(getContext())));
        // Day and night each use their own icon and background; an id of zero or less leaves the
        // view's current resource in place.
        if (!isNightMode) {
            if (menuItem.getIconResId() > 0) {
                // The icon is applied as the image view's background, not as its source drawable.
                imageView.setBackgroundResource(menuItem.getIconResId());
            }

            if (menuItem.getBackgroundResId() > 0) {
                view.setBackgroundResource(menuItem.getBackgroundResId());
            }

        } else {
            if (menuItem.getIconNightResId() > 0) {
                imageView.setBackgroundResource(menuItem.getIconNightResId());
            }

            if (menuItem.getBackgroundNightResId() > 0) {
                view.setBackgroundResource(menuItem.getBackgroundNightResId());
            }
        }
        // The text view is remembered only for items that have a label, so show's relabelling
        // passes over items without one.
        if (menuItem.getTextResId() > 0) {
            // 记录显示的内容
            textView.setText(menuItem.getTextResId());
            menuItem.setTextView(textView);
        }
    }

    private MainMenuInfo getMenuFromXml(int menuResId) throws XmlPullParserException, IOException, IllegalAccessException,
        InstantiationException {
        // The parser is closed in the finally block whether reading succeeds or throws.
        XmlResourceParser xpp = getContext().getResources().getXml(menuResId);
        try {
            return readMenu(xpp);
        } finally {
            xpp.close();
        }
    }

    private MainMenuInfo readMenu(XmlResourceParser xpp) throws XmlPullParserException, IOException {
        // Moves past the start of the document so the loop begins at the first element event.
        xpp.next();
        int eventType = xpp.getEventType();

        MainMenuInfo mainMenuInfo = new MainMenuInfo();

        MenuRow menuRow = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = xpp.getName();

                if ("menu".equals(name)) {
                    String itemlayout = xpp.getAttributeValue(null, "itemlayout");
                    // The itemlayout attribute holds a resource name, which ResUtils turns into
                    // the layout id used by buildMenu.
                    int resId = ResUtils.getResourceId(getContext(), itemlayout);
                    mainMenuInfo.setItemLayout(resId);
                }

                if ("row".equals(name)) {
                    // Each row element starts a new MenuRow; the item elements that follow attach
                    // to it until the next row.
                    menuRow = new MenuRow();

                    // Margins default to 0 when absent and are later used as raw pixel values in
                    // the row's LayoutParams.
                    int marginLeft = xpp.getAttributeIntValue(null, "marginLeft", 0);
                    int marginRight = xpp.getAttributeIntValue(null, "marginRight", 0);

                    menuRow.setMarginLeft(marginLeft);
                    menuRow.setMarginRight(marginRight);
                    mainMenuInfo.getMenuRowList().add(menuRow);
                }

                // Items that appear before any row, or that have no id, are dropped.
                if ("item".equals(name) && menuRow != null) {
                    String id = xpp.getAttributeValue(null, "id");

                    if (!TextUtils.isEmpty(id)) {
                        MainMenuItem mainMenuItem = new MainMenuItem(id);
                        String background = xpp.getAttributeValue(null, "background");
                        String backgroundNight = xpp.getAttributeValue(null, "background_night");
                        String icon = xpp.getAttributeValue(null, "icon");
                        String iconNight = xpp.getAttributeValue(null, "icon_night");

                        String text = xpp.getAttributeValue(null, "text");

                        // Each optional attribute is resolved only when present; a missing one
                        // leaves its resource id at 0, which initMenuView treats as nothing to
                        // apply.
                        if (background != null) {
                            mainMenuItem.setBackgroundResId(ResUtils.getResourceId(getContext(), background));
                        }

                        if (backgroundNight != null) {
                            mainMenuItem.setBackgroundNightResId(ResUtils.getResourceId(getContext(), backgroundNight));
                        }

                        if(icon!=null){
                            mainMenuItem.setIconResId(ResUtils.getResourceId(getContext(), icon));
                        }

                        if(iconNight != null){
                            mainMenuItem.setIconNightResId(ResUtils.getResourceId(getContext(), iconNight));
                        }

                        if (text != null) {
                            mainMenuItem.setTextResId(ResUtils.getResourceId(getContext(), text));
                        }

                        menuRow.getMenuitemList().add(mainMenuItem);

                    }
                }
            }
            eventType = xpp.next();
        }

        return mainMenuInfo;
    }

    /**
     * Parsed menu: the item layout id shared by all items and the rows in document order.
     */
    private class MainMenuInfo {
        private int itemlayout;

        private List<MenuRow> menuRowList = new ArrayList<MenuRow>();

        public int getItemLayout() {
            return itemlayout;
        }

        public void setItemLayout(int itemlayout) {
            this.itemlayout = itemlayout;
        }

        public List<MenuRow> getMenuRowList() {
            return menuRowList;
        }

        public void setMenuRowList(List<MenuRow> menuRowList) {
            this.menuRowList = menuRowList;
        }

    }

    /**
     * One menu entry: its ids, its day and night resource ids and the views built for it, kept so
     * they can be restyled and relabelled later.
     */
    private class MainMenuItem {
        private String menuId;
        private String loginedMenuId;
        private int textResId;
        private int iconResId;
        private int iconNightResId;
        private int backgroundResId;
        private int backgroundNightResId;

        private int loginedTextResId;

        private TextView textView;

        /**
         * Root view inflated for this item; null until buildMenu runs.
         */
        private View button;

        public MainMenuItem(String menuId) {
            this.menuId = menuId;
            this.loginedMenuId = loginedMenuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getMenuId() {
            return menuId;
        }

        public String getLoginedMenuId() {
            return loginedMenuId;
        }

        public void setTextResId(int textResId) {
            this.textResId = textResId;
        }

        public int getTextResId() {
            return textResId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        public TextView getTextView() {
            return textView;
        }

        public int getBackgroundResId() {
            return backgroundResId;
        }

        public void setBackgroundResId(int backgroundResId) {
            this.backgroundResId = backgroundResId;
        }

        public int getLoginedTextResId() {
            return loginedTextResId;
        }

        public void setLoginedTextResId(int loginedTextResId) {
            this.loginedTextResId = loginedTextResId;
        }

        public int getBackgroundNightResId() {
            return backgroundNightResId;
        }

        public void setBackgroundNightResId(int backgroundNightResId) {
            this.backgroundNightResId = backgroundNightResId;
        }

        public int getIconNightResId() {
            return iconNightResId;
        }

        public void setIconNightResId(int iconNightResId) {
            this.iconNightResId = iconNightResId;
        }

        public String toString() {
            return "menuId=" + menuId + "backgroundResId=" + backgroundResId + "textResId=" + textResId + "loginedTextResId="
                + loginedTextResId;
        }

        public View getButtonView() {
            return button;
        }

        public void setButtonView(View button) {
            this.button = button;
        }
    }

    /**
     * One horizontal row of items, with left and right margins in pixels.
     */
    private class MenuRow {
        private List<MainMenuItem> menuitemList = new ArrayList<MainMenuItem>();

        private int marginLeft;
        private int marginRight;

        public List<MainMenuItem> getMenuitemList() {
            return menuitemList;
        }

        public void setMenuitemList(List<MainMenuItem> menuitemList) {
            this.menuitemList = menuitemList;
        }

        public int getMarginLeft() {
            return marginLeft;
        }

        public void setMarginLeft(int marginLeft) {
            this.marginLeft = marginLeft;
        }

        public int getMarginRight() {
            return marginRight;
        }

        public void setMarginRight(int marginRight) {
            this.marginRight = marginRight;
        }
    }

}
