/*
 * Holds one User reference passed to its constructor in a private field.
 */
package cn.ralvonex.android.model;

import cn.ralvonex.bo.User;

public class UserHolder {
    private User user;

    public UserHolder(User user) {
        this.user = user;
    }
}
