/*
 * Pager adapter that keeps an ordered list of ViewPageInfo pages and builds each page's fragment
 * by class name through Fragment.instantiate, passing the page's bundle. addPage appends a page,
 * records a fragment under its tag in a WeakHashMap and calls notifyDataSetChanged so the pager
 * refreshes. getCount, getPageTitle and getItem all index the same list, so list order is tab
 * order.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.ralvonex.android.ui.HotChannelViewPagerActivity.ViewPageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 热点话题频道适配器
 */
class HotChannelPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Positions passed in by the pager index straight into this list; an out-of-range position
     * throws.
     */
    private List<ViewPageInfo> pageInfos = null;
    // 声明弱引用存放fp
    private WeakHashMap<String, Fragment> fragmentCache = null;
    final HotChannelViewPagerActivity activity;
    private Context context;

    public HotChannelPagerAdapter(HotChannelViewPagerActivity activity, FragmentManager fm, final Context context) {
        super(fm);
        this.activity = activity;
        this.context = context;
        pageInfos = new ArrayList<ViewPageInfo>();
        fragmentCache = new WeakHashMap<String, Fragment>();
    }

    @Override
    public Fragment getItem(final int args) {
        // A new fragment is built on each call; FragmentStatePagerAdapter calls this only when it
        // holds no fragment for the position.
        ViewPageInfo vpi = pageInfos.get(args);
        return Fragment.instantiate(context, vpi.refer.getName(), vpi.args);
    }

    public List<ViewPageInfo> getPageInfos() {
        return pageInfos;
    }

    @Override
    public int getCount() {
        return pageInfos.size();
    }

    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, so newly
        // added pages show in list order.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return pageInfos.get(position).title;
    }

    /**
     * 添加Fragment页
     *
     * @param tag      页面标签
     * @param title    页面标题
     * @param refer    反射对象
     * @param bundle   参数包
     */
    public void addPage(String tag, String title, Class<?> refer, Bundle bundle) {
        ViewPageInfo info = new ViewPageInfo(tag, title, refer, bundle);
        addInfo(info);
    }

    /**
     * 添加分页信息
     *
     */
    private void addInfo(final ViewPageInfo info) {
        pageInfos.add(info);
        Fragment fp = getOrCreateFragment(info);
        // If the tag was already cached, getOrCreateFragment returned the earlier fragment, so a
        // duplicate tag reuses it.
        fragmentCache.put(info.tag, fp);
        notifyDataSetChanged();
    }

    private Fragment getOrCreateFragment(final ViewPageInfo vpi) {
        // Entries are keyed by tag string; a WeakHashMap entry can disappear once its key is no
        // longer strongly reachable, and a lookup then misses and creates again.
        Fragment cfp = fragmentCache.get(vpi.tag);
        if (cfp == null) {
            try {
                // newInstance needs an accessible no-arg constructor; any failure is swallowed,
                // leaving cfp null, and that null is what gets cached and returned.
                cfp = (Fragment) vpi.refer.newInstance();
            } catch (Exception e) { // NOSONAR
            }
            fragmentCache.put(vpi.tag, cfp);
        }
        return cfp;
    }
}
