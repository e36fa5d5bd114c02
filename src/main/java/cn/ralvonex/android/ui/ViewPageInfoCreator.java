/*
 * Parcelable creator that rebuilds ViewPageInfo objects through its Parcel constructor and makes
 * typed arrays for them.
 */
package cn.ralvonex.android.ui;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ralvonex.android.ui.HotChannelViewPagerActivity.ViewPageInfo;

/**
 * ViewPageInfo 创建类
 */
final class ViewPageInfoCreator implements Parcelable.Creator<ViewPageInfo> {
    @Override
    public ViewPageInfo createFromParcel(Parcel source) {
        return new ViewPageInfo(source);
    }

    @Override
    public ViewPageInfo[] newArray(int size) {
        // Array elements start null; the caller fills them.
        return new ViewPageInfo[size];
    }

}
