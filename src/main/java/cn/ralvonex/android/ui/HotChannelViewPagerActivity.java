/*
 * Shows a tabbed pager of HotChannelFragment pages, one per entry in the hot_channel_items string
 * array. Each page's arguments carry a 1-based category number and, when tagIndex is above zero, a
 * label from hotchannel_labels. onCreate builds the adapter, fills it with addPages, links the
 * TabLayout to the pager, and wires the back button and a header button to listener classes; the
 * popup list uses StringChoiceAdapter over the same labels. ViewPageInfo is a parcelable record of
 * one page's title, tag, fragment class and arguments.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.StringChoiceAdapter;
import cn.ralvonex.android.channel.HotChannelFragment;
import cn.ralvonex.android.util.ThemeResources;

import java.io.Serializable;

/**
 * 频道栏目入口
 */
public class HotChannelViewPagerActivity extends FragmentActivityBase {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * An index into hotchannel_labels. Only values above 0 add a tag, so the default 0 adds none.
     */
    int tagIndex;

    StringChoiceAdapter listViewAdapter;

    HotChannelPagerAdapter adapter;

    PopupWindow popupWindow;

    public static void launch(Context context) {
        Intent intent = new Intent(context, HotChannelViewPagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        // Returns null as this screen's page name.
        return null;
    }

    protected void addPages(HotChannelPagerAdapter hotChannelPagerAdapter) {

        String[] titles = getResources().getStringArray(R.array.hot_channel_items);
        // Each title is used as both the tab title and the page tag. Position i gets category i +
        // 1, so the first title is category "1".
        for (int i = 0; i < titles.length; i++) {
            hotChannelPagerAdapter.addPage(titles[i], titles[i], HotChannelFragment.class, createArgs(i));
        }

    }

    private Bundle createArgs(int index) {
        Bundle bundle = new Bundle();
        // The labels array is fetched again for every page.
        final String[] tags = getResources().getStringArray(R.array.hotchannel_labels);
        bundle.putString("BUNDLE_KEY_CATEGORY", Integer.toString(index + 1));
        if (tagIndex > 0) {
            bundle.putString("BUNDLE_KEY_TAG", tags[tagIndex]);
        }
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // On KitKat and later, the status bar is made translucent before the layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.viewpager_layout);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager_fragment);

        adapter = new HotChannelPagerAdapter(this, getSupportFragmentManager(), getBaseContext());
        addPages(adapter);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so that the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        findViewById(R.id.hot_channel_back).setOnClickListener(new HotChannelCloseListener(this));
        listViewAdapter = new StringChoiceAdapter(this, getResources().getStringArray(R.array.hotchannel_labels));
        findViewById(R.id.title_select_all).setOnClickListener(new HotChannelPopupClickListener(this));
        refreshTheme();
    }

    @Override
    protected void applyStatusBar() {

    }

    @Override
    public void applyTheme(boolean nightModel) {
        findViewById(R.id.viewpager_title).setBackgroundColor(getResources().getColor(ThemeResources.getTitleBarBackgroundRes(this)));
        findViewById(R.id.tablayout_parent).setBackgroundColor(ThemeResources.getStatusBarColor(this));
        ((TextView) findViewById(R.id.hot_channel_back)).setTextColor(getResources().getColor(ThemeResources.getTitleTextColorRes(this)));
        ((TextView) findViewById(R.id.title_select_all)).setTextColor(getResources().getColor(ThemeResources.getTitleTextColorRes(this)));
        ((TextView) findViewById(R.id.hot_channel_title)).setTextColor(getResources().getColor(ThemeResources.getTitleTextColorRes(this)));
        // The TabLayout's first child is the strip that holds one view per tab, and each of those
        // views gets the themed tab background.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i).setBackgroundColor(getResources().getColor(ThemeResources.getTabBackgroundRes(this)));
        }
    }

    /**
     * Sets the alpha of the whole window: 1.0 is opaque and 0.5 is half transparent.
     */
    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        this.getWindow().setAttributes(layoutParams);
    }

    /**
     * ViewPage的信息
     */
    static class ViewPageInfo implements Parcelable, Serializable {

        /**
         * Written first and read first in the Parcel, before title.
         */
        public final String tag;

        public final String title;

        public final Class<?> refer;

        public final Bundle args;

        /**
         * Rebuilds instances from a Parcel.
         */
        public static final Creator<ViewPageInfo> CREATOR = new ViewPageInfoCreator();

        /**
         * Arguments are taken as title then tag, which is the reverse of the Parcel order. They
         * are assigned by name, so the order difference has no effect.
         */
        public ViewPageInfo(String _title, String _tag, Class<?> _fragment, Bundle _args) {
            title = _title;
            tag = _tag;
            refer = _fragment;
            args = _args;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: tag, title, class,
         * bundle. Changing one side without the other would swap or corrupt fields.
         */
        public ViewPageInfo(Parcel in) {
            tag = in.readString();
            title = in.readString();
            refer = (Class<?>) in.readSerializable();
            args = in.readBundle();
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tag);
            dest.writeString(title);
            // The fragment class travels as a Serializable, since Class implements Serializable.
            dest.writeSerializable(refer);
            dest.writeBundle(args);
        }

    }

}
