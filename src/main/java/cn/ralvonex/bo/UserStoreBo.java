/*
 * Holds one stored account as plain fields with getters and setters and no parsing: a local record
 * id, the user name, the User object and three times. getUserId returns the user name, not the
 * numeric record id and not anything from User. The record id and the session key are therefore
 * separate values.
 */
package cn.ralvonex.bo;

import java.util.Date;

/**
 * 本地保存的账号: a logged-in user as the account store keeps it.
 */
public class UserStoreBo extends Entity {

    private static final long serialVersionUID = 1L;

    /** 本地记录id */
    private int id;

    private String userName;

    /**
     * Set separately from userName, so nothing here keeps the two in step.
     */
    private User user;

    private Date lastLoginTime;

    private Date createTime;

    private Date timeStamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The account's key in the session: its user name (see UserSession.getUserId).
     */
    public String getUserId() {
        return userName;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }
}
