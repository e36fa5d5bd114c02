/*
 * Static registry for the tabs. Three parallel arrays give each tab's enum, title string and
 * activity class by index. TabActivityBase also keeps a live list of created tab activities here,
 * plus a reference to the one most recently resumed.
 */
package cn.ralvonex.android.tab;

import cn.ralvonex.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * @classDescription，该类主要作为存储一些信息和一些通用的方法。
 */
public class TabUtil {
    /**
     * Index order must match tabTitles and classes. For example, index 1 is FORUM with
     * R.string.forumtitle and ForumTabActivity.
     */
    private final static TabEnum[] tabs = new TabEnum[]{TabEnum.FOCUS, TabEnum.FORUM, TabEnum.BLOG,TabEnum.BOOK,TabEnum.MORE};
    private static int[] tabTitles = new int[] { R.string.firsttitle, R.string.forumtitle, R.string.blogtitle, R.string.booktitle,
            R.string.moretitle };
    private static Class<?>[] classes = new Class<?>[] { FocusTabActivity.class, ForumTabActivity.class,
            BlogTabActivity.class, BookTabActivity.class, MoreTabActivity.class };
    /**
     * Holds the tab activity passed most recently to setTabActivity, which
     * TabActivityBase.onResume calls.
     */
    private static AtomicReference<TabActivityBase> tabActivityReference = new AtomicReference<TabActivityBase>();
    /**
     * Add and remove are package-private and are called from TabActivityBase's create and destroy.
     */
    private static List<TabActivityBase> currentTabActivityList = Collections
            .synchronizedList(new ArrayList<TabActivityBase>(tabs.length));

    public static TabEnum[] getTabs() {
        return tabs;
    }

    public static int[] getTabTitles() {
        return tabTitles;
    }

    public static Class<?>[] getClasses() {
        return classes;
    }

    public static void setTabActivity(TabActivityBase tabActivity) {
        tabActivityReference.set(tabActivity);
    }

    public static TabActivityBase getTabActivity() {
        return tabActivityReference.get();
    }

    static void addTabActivityToList(TabActivityBase tabActivity) {
        currentTabActivityList.add(tabActivity);
    }

    static void removeTabActivityFromList(TabActivityBase tabActivity) {
        currentTabActivityList.remove(tabActivity);
    }

    public static List<TabActivityBase> getTabActivityList() {
        // Callers get a read-only view that still reflects later additions and removals.
        return Collections.unmodifiableList(currentTabActivityList);
    }
    
    /**
     * Returns true when any created, not yet destroyed tab activity is a FocusTabActivity.
     */
    public static boolean isFocustTabAvailable(){
        List<TabActivityBase> tablist = Collections.unmodifiableList(currentTabActivityList);
        if(tablist.size()>0){
            for (TabActivityBase tabActivityBase : tablist) {
                if(tabActivityBase instanceof FocusTabActivity)
                    return true;
            }
        }
        return false;
    }
}
