/*
 * Builds the more tab: a column of item groups read through CategoryXmlHelper, where each item is
 * a MoreItem whose key decides which screen a tap opens. onCreate loads the grouped items and
 * drops the app-recommendation entry when settings forbid it. It then fills the container that
 * initContentView found during the base onCreate. Taps arrive in onClick with the MoreItem as the
 * view's tag; the personal-article and bookmark entries first require a login, and without one
 * they open from the login dialog's success callback. Night-mode changes recolour the background
 * and each item group.
 */
package cn.ralvonex.android.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.android.config.AndroidConfigurationFactory;
import cn.ralvonex.android.config.AndroidSettingReader;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.ui.AccountManActivity;
import cn.ralvonex.android.ui.DownloadActivity;
import cn.ralvonex.android.ui.FocusArticle2Activity;
import cn.ralvonex.android.ui.HelpActivity;
import cn.ralvonex.android.ui.HelpResponseActivity;
import cn.ralvonex.android.ui.HistoryActivity;
import cn.ralvonex.android.ui.HotArticleActivity;
import cn.ralvonex.android.ui.MarkupActivity;
import cn.ralvonex.android.ui.MyArticleActivity;
import cn.ralvonex.android.ui.OptionActivity;
import cn.ralvonex.android.ui.SearchActivity;
import cn.ralvonex.android.util.CategoryXmlHelper;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.MoreItemGroup;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.app.AppActivity;
import cn.ralvonex.bo.User;
import cn.ralvonex.user.LoginUserManager;

import java.util.List;
import java.util.Map;

public class MoreTabActivity extends TabActivityBase implements View.OnClickListener, TabHost.OnTabChangeListener {
    private static final String KEY_ACCOUNTMANAGE = "accountmanage"; // 账号管理
    private static final String KEY_SYSTEMSETTING = "systemsetting"; // 设置
    private static final String KEY_DOWNLOADMANAGER = "downloadmanager"; // 下载管理
    private static final String KEY_HISTORY = "history"; // 历史
    private static final String KEY_FOCUS_ARTICLE = "focus_article"; // 关注
    private static final String KEY_HOT = "hot"; // 热帖
    private static final String KEY_MYTIANYA = "mytianya"; // 我的天涯
    private static final String KEY_BOOKMARK = "bookMark";// 收藏夹
    private static final String KEY_APPRECOMMEND = "apprecommend"; // 应用推荐
    /** 故障反馈 **/
    private static final String KEY_FEEDBACK = "feedback";
    /** 使用帮助 **/
    private static final String KEY_NEWHELP = "newhelp";

    /** 天涯搜索 **/
    private static final String KEY_SEARCHTIANYA = "searchtianya";

    /**
     * Holds the grouped items as loaded, and stays null when the helper returns nothing.
     */
    private Map<String, List<MoreItem>> mMap;
    private LinearLayout mItemsWrapper;
    private ConfigurationEx configuration;

    private View main;

  
    /*
     * (non-Javadoc)
     * 
     * @see cn.ralvonex.android.tab.TabActivityBase#getTab()
     */
    @Override
    protected TabEnum getTab() {
       return TabEnum.MORE;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see cn.ralvonex.android.tab.TabActivityBase#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle icicle) {
        // Created before super.onCreate, so it exists before the layout and views are set up.
        configuration = new AndroidConfiguration(this);
       
        super.onCreate(icicle);

        // Each value is a list of items, and each non-empty list becomes one visual group.
        Map<String, List<MoreItem>> map = CategoryXmlHelper.getMoreItemList(this);
        if (null != map && !map.isEmpty()) {
            AndroidSettingReader setting = AndroidConfigurationFactory.getSetting(this);
            if (!setting.isAllowDisplayRecommendedSoftware()) {
                // 只移除第一个应用推荐项
                outer:
                for (List<MoreItem> itemList : map.values()) {
                    for (MoreItem item : itemList) {
                        if (KEY_APPRECOMMEND.equals(item.getKey())) {
                            itemList.remove(item);
                            // Leaving both loops right after the removal also stops the for-each
                            // from continuing over a list it just changed, which can throw
                            // ConcurrentModificationException.
                            break outer;

                        }
                    }
                }
            }
            // A null or empty map skips this block, leaving mMap null and the item container
            // without groups. The night-mode pass below still runs.
            mMap = map;
            intialView(mMap);
        }
        
        // Runs after the groups exist, so each one receives the current colours.
        this.onNightModeChanged();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Called from the base onCreate right after setContentView, before intialView needs
        // mItemsWrapper.
        main = findViewById(R.id.main);
        mItemsWrapper = (LinearLayout) findViewById(R.id.items);

    }

    private void intialView(Map<String, List<MoreItem>> map) {
        // Clearing first lets the method run again without duplicating groups.
        mItemsWrapper.removeAllViews();

        for (List<MoreItem> itemList : map.values()) {
            if (itemList.size() > 0) {
                // Empty lists, such as one emptied by removing the recommendation item, produce no
                // group. This activity is passed as the click listener so taps reach onClick.
                MoreItemGroup itemsView = new MoreItemGroup(this, itemList, this);
                mItemsWrapper.addView(itemsView);
            }
        }

    }

    @Override
    public void onTabChanged(String tabId) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.more_main;
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.ralvonex.module.EventSimpleListener.OnNightModeChangedEventListener#onNightModeChanged()
     */
    @Override
    public void onNightModeChanged() {
        // Sets the background first, then updates each child that is a MoreItemGroup. Other
        // children are left as they are.
        main.setBackgroundResource(StyleUtils.getAppBackgroundColorRes(this));
        for (int i = 0; i < mItemsWrapper.getChildCount(); i++) {
            View v = mItemsWrapper.getChildAt(i);
            if (v instanceof MoreItemGroup) {
                MoreItemGroup itemView = (MoreItemGroup) v;
                itemView.onNightModeChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a MoreItem tag, and keys matching no branch below, do nothing.
        if (v.getTag() instanceof MoreItem) {
            MoreItem viewTag = (MoreItem) v.getTag();
            String itemKey = viewTag.getKey();
            if (KEY_MYTIANYA.equals(itemKey)) {
                // My Ralvonex and bookmarks need a login. Without one, the target screen opens only
                // from the login-success callback.
                if (!LoginUserManager.isLogined(configuration)) {
                    LoginDialog dialog = new LoginDialog(this, configuration);
                    // The callback builds its Intent from MoreTabActivity.this because it runs
                    // inside an anonymous listener, after the dialog reports a login.
                    dialog.setOnLoginSuccessedListener(new cn.ralvonex.android.widget.LoginDialog.OnLoginSuccessedEventListener() {
                        @Override
                        public void OnLoginSuccessed(User loginUser) {
                            Intent intent = new Intent(MoreTabActivity.this, MyArticleActivity.class);
                            MoreTabActivity.this.startActivity(intent);
                        }
                    });
                    dialog.createDialog();
                } else {
                    Intent intent = new Intent(this, MyArticleActivity.class);
                    startActivity(intent);
                }

            } else if (KEY_DOWNLOADMANAGER.equals(itemKey)) {
                // Every entry other than the personal-article and bookmark ones opens its screen
                // directly, with no login check.
                Intent intent = new Intent(this, DownloadActivity.class);
                startActivity(intent);
            } else if (KEY_BOOKMARK.equals(itemKey)) {
                // Uses the same login gate as the personal-article entry, but leads to
                // MarkupActivity.
                if (!LoginUserManager.isLogined(configuration)) {
                    LoginDialog dialog = new LoginDialog(this, configuration);
                    dialog.setOnLoginSuccessedListener(new cn.ralvonex.android.widget.LoginDialog.OnLoginSuccessedEventListener() {
                        @Override
                        public void OnLoginSuccessed(User loginUser) {
                            Intent intent = new Intent(MoreTabActivity.this, MarkupActivity.class);
                            MoreTabActivity.this.startActivity(intent);
                        }
                    });
                    dialog.createDialog();
                } else {
                    Intent intent = new Intent(this, MarkupActivity.class);
                    startActivity(intent);
                }
            } else if (KEY_SYSTEMSETTING.equals(itemKey)) {
                Intent intent = new Intent(this, OptionActivity.class);
                startActivity(intent);
            } else if (KEY_HISTORY.equals(itemKey)) {
                Intent intent = new Intent(this, HistoryActivity.class);
                startActivity(intent);
            } else if (KEY_HOT.equals(itemKey)) {
                Intent intent = new Intent(this, HotArticleActivity.class);
                startActivity(intent);
            } else if (KEY_FOCUS_ARTICLE.equals(itemKey)) {
                Intent intent = new Intent(this, FocusArticle2Activity.class);
                startActivity(intent);
            } else if (KEY_ACCOUNTMANAGE.equals(itemKey)) {
                Intent intent = new Intent(this, AccountManActivity.class);
                startActivity(intent);
            } else if (KEY_APPRECOMMEND.equals(itemKey)) {
                Intent intent = new Intent(this, AppActivity.class);
                startActivity(intent);
            } else if (KEY_NEWHELP.equals(itemKey)) {
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
            } else if (KEY_FEEDBACK.equals(itemKey)) {
                Intent intent = new Intent(this, HelpResponseActivity.class);
                startActivity(intent);
            } else if (KEY_SEARCHTIANYA.equals(itemKey)) {
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
            }
        }

    }

}
