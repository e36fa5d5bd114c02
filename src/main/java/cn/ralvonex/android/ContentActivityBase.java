/*
 * Shows one Entity that arrives in the launching intent's "constant_note" extra, and leaves the
 * actual rendering to subclasses. onCreate builds the configuration, applies the saved screen
 * orientation, then either finishes at once when the extra is absent or inflates the subclass
 * layout, creates the top bar helper, applies night mode and hands the entity to initNoteData. The
 * main menu is wired only when a subclass calls onInitMainMenu; the Back and Menu keys then close
 * or toggle it. Selected menu tags are sent to the abstract refresh, full-screen, bookmark and
 * download hooks. A SensorManagerHelper is started in onResume when enabled and stopped in
 * onPause.
 */
package cn.ralvonex.android;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.module.OnMainMenuEventListener;
import cn.ralvonex.android.ui.ActivityExBase;
import cn.ralvonex.android.ui.OptionActivity;
import cn.ralvonex.android.ui.SensorManagerHelper;
import cn.ralvonex.android.ui.TopViewHelper;
import cn.ralvonex.android.util.CommonFunction;
import cn.ralvonex.android.view.MainMenuView;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.option.ScreenOrientationModeEnum;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ContextUtils;

/**
 * 内容界面父类
 */
public abstract class ContentActivityBase extends ActivityExBase implements OnMainMenuEventListener {

    /**
     * View-type codes offered to subclasses; nothing in this class reads them.
     */
    protected static final int NOTE_VIEWTYPE_FORUM = 0;
    protected static final int NOTE_VIEWTYPE_BLOG = 1;
    protected static final int NOTE_VIEWTYPE_BOOK = 2;
    protected MainMenuView mainMenuView;
    private TopViewHelper topHelper;
    private SensorManagerHelper sensorMgrHelper;
    protected ConfigurationEx configuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the configuration is set before any base-class code
        // in onCreate runs.
        configuration = new AndroidConfiguration(this);
        super.onCreate(savedInstanceState);
        setScreenOrientation();

        try {
            // Makes the hardware volume keys adjust the voice-call stream while this screen is in
            // front; any exception is swallowed so creation goes on.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        } catch (Exception e) {

        }

        Entity note = (Entity) getIntent().getSerializableExtra("constant_note");
        // Without an entity no view setup runs and topHelper stays null, which is why onDestroy
        // checks it.
        if (note == null) {
            finish();
        } else {
            // Order matters: the layout must exist before onInitView looks up R.id.top, and
            // onNightModeChanged uses the topHelper that onInitView creates, so subclasses
            // overriding onInitView must call super.
            setContentView(getLayoutResId());
            onInitView();
            onNightModeChanged();
            initNoteData(savedInstanceState, note);
        }
    }

    /**
     * 创建子类View
     */
    protected void onInitView() {
        View topView = findViewById(R.id.top);
        topHelper = new TopViewHelper(this, configuration, topView);
    }

    /**
     * 得到资源ID
     * @return int
     */
    protected abstract int getLayoutResId();

    protected abstract int getViewType();

    /**
     * 初始化内容
     * @param savedInstanceState 保存的bundle
     * @param note 内容对象
     */
    protected abstract void initNoteData(Bundle savedInstanceState, Entity note);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early because the entity extra was missing.
        if (topHelper != null) {
            topHelper.close();
        }
    }

    protected TopViewHelper getTopHelper() {
        return topHelper;
    }

    /**
     * 初始化主菜单
     */
    protected void onInitMainMenu() {
        // 初始化菜单
        mainMenuView = (MainMenuView) findViewById(R.id.mainmenu);
        // 主菜单
        if (mainMenuView != null) {
            // Passes this activity as the listener, so item taps come back through
            // onMainMenuItemSelected.
            mainMenuView.init(configuration, this, getMenuResId());
        }

    }

    /**
     * The base supplies 0; subclasses with their own menu override it.
     */
    protected int getMenuResId() {
        return 0;
    }

    protected void hideMainMenu() {
        if (mainMenuView != null && mainMenuView.isShowing()) {
            mainMenuView.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed = true;
        // Only the first press is handled: a held key has a repeat count above 0 and falls through
        // to super. Back is consumed only while the menu is open, and Menu toggles it; everything
        // else is left to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
            && mainMenuView != null && mainMenuView.isShowing()) {
            mainMenuView.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && mainMenuView != null) {
            if (mainMenuView.isShowing()) {
                mainMenuView.dismiss();
            } else {
                mainMenuView.show();
            }
        } else {
            isProcessed = super.onKeyDown(keyCode, event);
        }
        return isProcessed;
    }

    protected void onFullScreenSwitched(boolean isFullscreen) {
        // 全屏
        if (isFullscreen) {
            // Full screen hides the top bar and sets the window flag; leaving it restores both.
            topHelper.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            topHelper.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onNightModeChanged() {
        topHelper.refreshUI();
    }

    /**
     * 使用菜单
     * @param tag 菜单标记
     */
    @Override
    public void onMainMenuItemSelected(String tag) {
        // The menu closes for every tag, including ones that match no branch below.
        if (mainMenuView != null && mainMenuView.isShowing()) {
            mainMenuView.dismiss();
        }

        // Tags are compared case-insensitively. For "login", a missing connection shows a toast, a
        // user who is already logged in gets nothing, and a failure while building the dialog is
        // only printed.
        if (tag.equalsIgnoreCase("login")) {
            if (!ContextUtils.checkNetworkConnection(this)) {
                ContextUtils.showToast(this, R.string.noconnectionremind);
            } else if (!LoginUserManager.isLogined(configuration)) {
                try {
                    LoginDialog dialog = new LoginDialog(this, configuration);
                    dialog.createDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } else if (tag.equalsIgnoreCase("refresh")) {
            onRefresh();
        } else if (tag.equalsIgnoreCase("full_screen")) {
            onFullScreen();
        } else if (tag.equalsIgnoreCase("home")) {
            finish();
        } else if (tag.equalsIgnoreCase("add_mark")) {
            onAddMark();
        } else if (tag.equalsIgnoreCase("download")) {
            onDownload();
        } else if (tag.equalsIgnoreCase("setting")) {
            Intent intent = new Intent(this, OptionActivity.class);
            startActivity(intent);
        } else if (tag.equalsIgnoreCase("switch_account")) {

        }

    }

    protected abstract void onRefresh();

    public abstract void onFullScreen();

    /**
     * 添加书签
     */
    protected abstract void onAddMark();

    /**
     * 下载
     */
    protected abstract void onDownload();

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 设置屏幕方向
     */
    protected void setScreenOrientation() {

        // LANDSCAPE and PORTRAIT lock the orientation; any other mode lets the sensor decide.
        if (UserConfigurationUtils.getConfig(this).getScreenOrientationMode() == ScreenOrientationModeEnum.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (UserConfigurationUtils.getConfig(this).getScreenOrientationMode() == ScreenOrientationModeEnum.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The helper is kept after stopping, so the next onResume reuses it.
        if (sensorMgrHelper != null) {
            sensorMgrHelper.stopSensor();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CommonFunction.isOpenShake(this)) {
            // Created lazily on the first resume that has the setting on; when the setting is off,
            // it is not started.
            if (sensorMgrHelper == null) {
                sensorMgrHelper = new SensorManagerHelper(this, this);
            }
            sensorMgrHelper.startSensor();
        }
    }

    @Override
    protected String getPageName() {
        // Uses the runtime class, so each subclass reports its own name.
        return getClass().getName();
    }
}
