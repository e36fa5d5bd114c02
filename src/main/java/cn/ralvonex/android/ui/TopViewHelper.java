/*
 * Drives the title bar at the top of a screen: it shows the channel title and the logged-in user's
 * name and sets the bar's background. The constructor applies the style and name, then registers
 * with EventHandlerManager so that onLoginStatusChanged refreshes the name; the owner must call
 * close to remove that registration. A long press on the bar opens an account-switching dialog
 * when saved users exist, or a login dialog otherwise.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.android.widget.SwitchAccountsDialog;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.data.UserDBDataManager;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.module.EventSimpleListener;
import cn.ralvonex.user.LoginUserManager;

import java.util.List;

public class TopViewHelper implements EventSimpleListener.OnLoginStatusChangedEventListener {
    private final View mainView;
    private final TextView tvName;
    private final TextView tvChannelName;
    private final Activity activity;
    /**
     * setLoginStatus uses this flag together with buttonVisibleFlagSeted to decide whether the
     * name is refreshed.
     */
    private boolean buttonVisibleFlag;
    private boolean buttonVisibleFlagSeted;
    private final ConfigurationEx configuration;

    public TopViewHelper(Activity activity, ConfigurationEx configuration, View view) {
        this.activity = activity;
        mainView = view;
        this.configuration = configuration;
        tvName = (TextView) mainView.findViewById(R.id.name);
        tvChannelName = (TextView) mainView.findViewById(R.id.channelname);
        // Field initializers run before the constructor body, so onLongClickListener is already
        // assigned here.
        mainView.setOnLongClickListener(onLongClickListener);
        refreshUI();
        setLoginStatus();
        EventHandlerManager.getInstance().registerEventListener(this);
    }

    public void close() {
        EventHandlerManager.getInstance().unregisterEventListener(this);
    }

    public void setVisibility(int visibility) {
        mainView.setVisibility(visibility);
    }

    public void setChannelTitle(int resId) {
        tvChannelName.setText(resId);
    }

    public void setChannelTitle(String text) {
        tvChannelName.setText(text);
    }

    public void setLoginStatus() {
        // The name is updated unless the flag has been set and is false. A null configuration
        // raises IllegalArgumentException, and with no login user the name is cleared to an empty
        // string.
        if (!buttonVisibleFlagSeted || buttonVisibleFlag) {
            if (configuration == null) {
                throw new IllegalArgumentException("configuration value mustn't be null.");
            }
            User user = LoginUserManager.getLoginedUser(configuration);
            if (user != null) {
                tvName.setText(activity.getString(R.string.logintextformat, user.getUserName()));
            } else {
                tvName.setText("");
            }
        }
    }

    public void showButton(boolean visible) {
    }

    public void refreshUI() {
        mainView.setBackgroundResource(StyleUtils.getUpbarBackgroundResource(activity));
    }

    public void setBackgroundColor(int color) {
        mainView.setBackgroundColor(color);
    }

    private final View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Saved users come from the local database; a null or empty list leads to the login
            // dialog instead.
            List<UserStoreBo> userBoListSavePassword = UserDBDataManager.getUserList(activity);
            if (userBoListSavePassword != null && userBoListSavePassword.size() > 0) {
                // Exceptions while building either dialog are printed and swallowed, so a failed
                // dialog leaves the screen unchanged.
                try {
                    SwitchAccountsDialog dialogHelper = new SwitchAccountsDialog(activity, configuration, userBoListSavePassword);
                    dialogHelper.createDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    LoginDialog dialog = new LoginDialog(activity, configuration);
                    dialog.createDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }
    };

    @Override
    public void onLoginStatusChanged() {
        setLoginStatus();
    }
}
