/*
 * Base for the book channel views: it holds the hosting Activity and the selection listener, gives
 * empty defaults for the optional hooks, and builds the concrete view for a channel name.
 * getChannelView calls onInit before setting the listener, so each subclass creates its list view
 * before getView, onLoadData or a refresh uses it.
 */
package cn.ralvonex.android.book;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.module.OnEntitySelectedEventListener;

/**
 * 电子书频道实现基类
 */

public abstract class BookChannelViewBase {
    /**
     * These channel names are the ones accepted by getChannelView and returned by getName.
     */
    public static final String BOOKCHANNEL_MARK = "Bag";
    public static final String BOOKCHANNEL_CATEGORY = "Category";
    public static final String BOOKCHANNEL_HOT = "Hot";
    public static final String BOOKCHANNEL_RANK = "Rank";
    public static final String BOOKCHANNEL_SEARCH = "Search";
    protected Activity activity;

    protected OnEntitySelectedEventListener bookSelectedEventListener;

    protected void onInit(Activity activity) {
        this.activity = activity;
    }

    public void onReopenView() {
    }

    public void onChangeNightMode() {
    }

    public boolean onBeforeCreateContextMenu() {
        // Only the category channel reports false, which makes it the one channel that opts out of
        // a context menu.
        return !getName().equals(BOOKCHANNEL_CATEGORY);
    }

    public void createContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfoIn) {
    }

    public void onContextItemSelected(MenuItem item) {
    }

    public void onBeforeClose() {
    }

    public void setOnBookSelectedEventListener(OnEntitySelectedEventListener listener) {
        bookSelectedEventListener = listener;
    }

    public static BookChannelViewBase getChannelView(Activity activity, ConfigurationEx conf, String bookChannel, OnEntitySelectedEventListener listener) {
        BookChannelViewBase channelView = null;

        // Hot and Rank share one list view class that keeps the name to choose its request. Any
        // other name, including one that differs only in case, falls through and returns null.
        if (bookChannel.equals(BOOKCHANNEL_HOT) || bookChannel.equals(BOOKCHANNEL_RANK)) {
            channelView = new BookListChannelView(bookChannel);
            channelView.onInit(activity);
            channelView.setOnBookSelectedEventListener(listener);
        } else if (bookChannel.equals(BOOKCHANNEL_CATEGORY)) {
            channelView = new BookCategoryChannelView();
            channelView.onInit(activity);
            channelView.setOnBookSelectedEventListener(listener);
        } else if (bookChannel.equals(BOOKCHANNEL_SEARCH)) {
            channelView = new BookSearchChannelView();
            channelView.onInit(activity);
            channelView.setOnBookSelectedEventListener(listener);
        } else if (bookChannel.equals(BOOKCHANNEL_MARK)) {
            // Only the bookmark channel receives the configuration.
            channelView = new BookMarkChannelView(conf);
            channelView.onInit(activity);
            channelView.setOnBookSelectedEventListener(listener);
        }
        return channelView;
    }

    public abstract String getName();

    public abstract View getView();

    public abstract void onLoadData();

    public abstract void onRefresh();

    public abstract void onRefreshUI();

    public abstract void saveInstanceState(Bundle outState);

    public abstract void restoreInstanceState(Bundle savedInstanceState);
}
