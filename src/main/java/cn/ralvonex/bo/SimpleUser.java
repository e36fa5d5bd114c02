/*
 * Holds a user id and name that can be read from JSON, filled by setters, or carried through an
 * Android Parcel. writeToParcel writes the id and then the name, and the Parcel constructor reads
 * them back in that same order, so the two must change together.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JsonBeans;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 简单用户: an id and a name (for example a user who liked a reply).
 */
public class SimpleUser extends Entity implements Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator CREATOR = new SimpleUserCreator();

    private int userId;

    private String name;

    public SimpleUser() {
    }

    SimpleUser(JSONObject json) {
        userId = JsonBeans.optInt(json, "userId", 0);
        // name is given null as its fallback here, unlike the empty string that most readers in
        // this package pass for names.
        name = JsonBeans.optString(json, "name", null);
    }

    SimpleUser(Parcel source) {
        userId = source.readInt();
        name = source.readString();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(name);
    }
}
