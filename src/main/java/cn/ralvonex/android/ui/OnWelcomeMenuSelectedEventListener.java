package cn.ralvonex.android.ui;

import cn.ralvonex.android.tab.TabEnum;
import cn.ralvonex.bo.Entity;

/**
 * 欢迎页菜单列表监听事件
 *
 */
public interface OnWelcomeMenuSelectedEventListener {

    /**
     * 欢迎页菜单列表监听事件
     *
     * @param tabEnum
     * @param entity
     */
    void onWelcomeMenuSelected(TabEnum tabEnum, Entity entity);
}
