/*
 * Lets the user write a titled feedback message and submit it. onCreate inflates the layout,
 * colours the two edit fields and the upbar send button from ThemeResources, and attaches text
 * watchers. A tap on the upbar's second slot checks the content and starts a ProgressTask with
 * this activity as its LoadListener. loadData then reads the fields, adds the session user's name
 * and cookie, and submits. onLoadComplete turns the ApiResult into a toast, a finish or an error
 * message.
 */
package cn.ralvonex.android.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.LoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.User;
import cn.ralvonex.http.ServiceApi;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈
 */
public class FeedBackActivity extends ActivityBase implements ItemClickListener, LoadListener {

    protected EditText contentEdit;
    protected EditText titleEdit;
    Button sendButton;
    /**
     * A ConfigPreferences built in onCreate; it is handed to ProgressTask and read by
     * UserSession.loadUser in loadData.
     */
    protected SplashSettings taskHolder;
    private final int contentMaxLength = 300;
    private final int titleMaxLength = 30;

    private UpbarView upbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices keep the
        // normal status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.feedback_layout);
        taskHolder = new ConfigPreferences(this);
        upbar = (UpbarView) findViewById(R.id.upbar_view);
        // The send button belongs to the upbar, so it is looked up inside the upbar view rather
        // than the activity root.
        sendButton = (Button) upbar.findViewById(R.id.sendbtn);
        sendButton.setTextColor(getResources().getColor(ThemeResources.getSendButtonTextColorRes(this)));
        upbar.setUpbarCallbackListener(this);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        contentEdit = (EditText) findViewById(R.id.contentEdit);
        int editBgColor = getResources().getColor(ThemeResources.getEditBackgroundColorRes(this));
        titleEdit.setBackgroundColor(editBgColor);
        contentEdit.setBackgroundColor(editBgColor);
        int editTextColor = getResources().getColor(ThemeResources.getTextColorRes(this));
        titleEdit.setTextColor(editTextColor);
        contentEdit.setTextColor(editTextColor);
        contentEdit.addTextChangedListener(new FeedBackContentWatcher(this));
        titleEdit.addTextChangedListener(new FeedBackTitleWatcher(this));
        updateTheme();
    }

    /**
     * 获取字符个数(一个中文算两个字符)
     */
    long getTextLength(CharSequence sequence) {
        // Counts half a unit for a character with code 1 to 126 and one unit for every other
        // character, including codes 0 and 127, then rounds at the end. For example "ab中" gives
        // 0.5 + 0.5 + 1 = 2, and "abc" gives 1.5, which Math.round makes 2. An empty sequence
        // gives 0.
        double len = 0;
        for (int i = 0; i < sequence.length(); i++) {
            int tmp = (int) sequence.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    private boolean sendFeedback() {
        String content = contentEdit.getText().toString();
        // Only the content is required. Content made only of whitespace shows a toast and returns
        // false without starting a task, while an empty title is still sent.
        if (content == null || (content != null && content.trim().length() == 0)) {
            UiHelper.showToastResId(this, R.string.content_iss_empty);
            return false;
        }
        new ProgressTask(this, taskHolder, this, null, getString(R.string.processing)).execute();
        return true;
    }

    @Override
    public void onUpbarClick(View view, int location, String item) {
        // Slot 0 closes the screen and slot 1 sends; both hide the keyboard first. The analytics
        // event is logged on every send tap, even when validation stops the send.
        if (location == 0) {
            UiHelper.hideSoftInput(this, contentEdit);
            finish();
        } else if (location == 1) {
            UiHelper.hideSoftInput(this, contentEdit);
            sendFeedback();
            MobclickAgent.onEvent(this, "MoreTabFeedBackToSent");
        }
    }

    @Override
    public Object loadData(LoadDataTask loadDataTask, Object userData) {
        User user;
        String currUserName = null;
        String cookie = null;
        // The fields are read again here, so the text sent is whatever they hold when the task
        // runs. Without a stored user, the name and cookie stay null and are passed on as null.
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        user = UserSession.loadUser(this.taskHolder);
        if (user != null) {
            currUserName = user.getUserName();
            cookie = user.getCookie();
        }
        return ServiceApi.submitFeedback(getApplicationContext(), title, content, "", currUserName, cookie);
    }

    @Override
    public void onLoadCancelled(Object userData) {
    }

    @Override
    public void onLoadComplete(Object userData, Object data) {
        ApiResult result = (ApiResult) data;
        // A successful result closes the screen. Error code -9999 shows the feedback_submit_repeat
        // message and keeps the screen open. A null or other failing result goes to
        // ErrorMessageHandler.
        if ((result != null) && (result.isSuccess())) {
            MobclickAgent.onEvent(this, "MoreTabFeedBackToSentOK");
            UiHelper.showToastResId(this, R.string.feedback_submit_ok);
            finish();
        } else if ((result != null) && (result.getErrorCode() == -9999)) {
            UiHelper.showToastResId(this, R.string.feedback_submit_repeat);
        } else {
            ErrorMessageHandler.handleResponseOnUi(FeedBackActivity.this, result);
        }
    }

    //主题改变
    @Override
    public void applyTheme(boolean isDarkTheme) {
        // The four feedback rows share one item background resource, looked up once.
        upbar.applyTheme();
        int id = ThemeResources.getRootBackgroundColor(FeedBackActivity.this);
        findViewById(R.id.layout_root).setBackgroundColor(id);
        findViewById(R.id.empty_view).setBackgroundColor(ThemeResources.getBackgroundColor(this, isDarkTheme));
        findViewById(R.id.content_container).setBackgroundColor(ThemeResources.getBackgroundColor(this, isDarkTheme));

        findViewById(R.id.row_line_image).setBackgroundResource(ThemeResources.getFeedbackLineResource(isDarkTheme));
        int itemBg = ThemeResources.getItemBackgroundResource(this);
        findViewById(R.id.row_feedback_check_stuId).setBackgroundResource(itemBg);
        findViewById(R.id.row_feedback_check_hykjkh).setBackgroundResource(itemBg);
        findViewById(R.id.row_feedback_checked_content).setBackgroundResource(itemBg);
        findViewById(R.id.row_feedback_checked_phone).setBackgroundResource(itemBg);

    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }
}
