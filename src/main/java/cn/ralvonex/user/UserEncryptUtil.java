package cn.ralvonex.user;

import cn.ralvonex.network.AppKeys;

/**
 * The check string appended to the fields of a write request before they are hashed into "cstr".
 */
public class UserEncryptUtil {

    public static String getUserCheckString() {
        return AppKeys.getSignKey();
    }

    public static String getHttpsUserCheckString() {
        return AppKeys.getSignKey();
    }
}
