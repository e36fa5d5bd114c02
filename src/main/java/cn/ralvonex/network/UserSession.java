/*
 * Holds the logged-in user in an AtomicReference shared with LoginUserManager and backed by a
 * SessionInfo store; every method is synchronized on the class.
 */
package cn.ralvonex.network;

import cn.ralvonex.bo.User;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.user.LoginUserManager;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 当前登录的用户信息快照
 */

public class UserSession {

    /**
     * In-memory copy of the current user, the one LoginUserManager holds. The store is read only when this is empty.
     */
    private static AtomicReference<User> currentUser = LoginUserManager.userReference;

    public static synchronized void saveUser(final SessionInfo store, User user) {
        currentUser.set(user);
        // Memory is updated first, then the store's account name and user.
        store.setAccount(user.getUserName());
        store.setUser(user);
    }

    public static synchronized User loadUser(SessionInfo store) {
        User user = currentUser.get();
        if (user == null) {
            // The store is consulted only when it has a name, and a user found there is cached in
            // memory.
            if (store == null || store.getName() == null)
                return null;
            user = store.getUser();
            if (user != null) {
                currentUser.set(user);
            }
        }
        return user;
    }

    /**
     * Prefers the in-memory user's name, else the store's name, without loading the user.
     */
    public static synchronized String getUserId(SessionInfo store) {
        User user = currentUser.get();
        if (user != null)
            return user.getUserName();
        if (store == null)
            return null;
        return store.getName();
    }

    public static synchronized int getUserScore(SessionInfo store) {
        User user = loadUser(store);
        // Returns the user's login id, or 0 when no user is found.
        return user == null ? 0 : user.getLoginId();
    }

    public static synchronized boolean isLoggedIn(SessionInfo store) {
        // True if the store has a name, even when no user object has been loaded.
        return currentUser.get() != null || (store != null && store.getName() != null);
    }

    public static synchronized void clearUser(SessionInfo store) {
        currentUser.set(null);
        // store must be non-null here; setAccount is not called, so the stored account name is
        // left as is.
        store.setUser(null);
    }
}
