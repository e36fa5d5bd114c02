/*
 * Process-wide holder for the current main menu activity and a login flag, kept in static atomic
 * references so any thread can read or replace them. An activity registers itself with
 * setMenuActivity and removes itself with clearMenuActivity; the INSTANCE singleton carries no
 * state of its own.
 */
package cn.ralvonex.android.listener;

import android.app.Activity;

import cn.ralvonex.android.MenuMainActivity;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 首页信息持有者
 *
 */
public class MenuActivityHolder {
    public static final MenuActivityHolder INSTANCE = new MenuActivityHolder();
    private static AtomicReference<Boolean> loginState = new AtomicReference<Boolean>(false);
    private static AtomicReference<MenuMainActivity> menuActivity = new AtomicReference<MenuMainActivity>();

    private MenuActivityHolder() {

    }

    public static void setMenuActivity(MenuMainActivity activity) {
        menuActivity.set(activity);
    }

    public static void clearMenuActivity(MenuMainActivity activity) {
        Activity menu = menuActivity.get();
        // Clears only if the stored activity is the one passed, so an older instance being torn
        // down cannot wipe out a newer registration.
        if (menu != null && menu == activity) {
            menuActivity.set(null);
        }
    }

    public static MenuMainActivity getMenuActivity() {
        return menuActivity.get();
    }

    public static void setLoggedIn(boolean login) {
        loginState.set(login);
    }

    public static boolean isLoggedIn() {
        Boolean login = loginState.get();
        // A null value is reported as logged out.
        return login == null ? false : login.booleanValue();
    }
}
