/*
 * Raw Parcelable.Creator that rebuilds a SimpleUser from a Parcel and allocates SimpleUser arrays
 * of the requested size.
 */
package cn.ralvonex.bo;

import android.os.Parcel;
import android.os.Parcelable;

final class SimpleUserCreator implements Parcelable.Creator {

    @Override
    public SimpleUser createFromParcel(final Parcel source) {
        return new SimpleUser(source);
    }

    @Override
    public SimpleUser[] newArray(final int size) {
        return  new SimpleUser[size];
    }
}
