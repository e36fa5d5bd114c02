/*
 * Serializable, mutable holder for one channel shortcut record. It keeps a string id, an int
 * channel id, a name, the date the shortcut was added and a separate int pkId. Each field is read
 * and written through a plain getter and setter, with no checks and no values derived from the
 * others.
 */
package cn.ralvonex.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * <频道快捷方式接口>.<br>
 * ChannelShortcutBo
 */
public final class ChannelShortcutBo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private int channelId;

    private String name;

    /**
     * The setter stores the Date reference it is given and the getter returns that same reference,
     * so changing the Date object afterwards also changes what this record reports.
     */
    private Date addDate;

    private int pkId;

    public ChannelShortcutBo() {
    }

    /**
     * @hide
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * @hide
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * @hide
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @hide
     */
    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }

    public Date getAddDate() {
        return addDate;
    }

    /**
     * @hide
     */
    public int getPkId() {
        return pkId;
    }

    /**
     * @hide
     */
    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

}
