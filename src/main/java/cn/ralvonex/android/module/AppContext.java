/*
 * Process-wide holder reached through one static instance. It keeps the current entity and entity
 * list as plain instance fields, the main activity in a static AtomicReference, and two public
 * static flags that start false.
 */
package cn.ralvonex.android.module;

import cn.ralvonex.android.MainRalvonexActivity;
import cn.ralvonex.bo.Entity;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/***
 * 应用范围内全局属性统一入口。
 */
public class AppContext {
    public static final String TAG = "AppContext";

    private Entity currentEntity;

    private List<Entity> currentEntityList;

    /** 主界面引用 */
    private static AtomicReference<MainRalvonexActivity> mainActivityReference = new AtomicReference<MainRalvonexActivity>();

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    public static final AppContext instance = new AppContext();

    /**
     * Public mutable flags with no accessors; readers see the last value assigned.
     */
    public static boolean Connected = false;
    public static boolean ReadyToExit = false;

    private AppContext() {
    }

    /** 获取当前实体 */
    public Entity getCurrentEntity() {
        return currentEntity;
    }

    public void setCurrentEntity(final Entity data) {
        this.currentEntity = data;
    }

    public List<Entity> getCurrentEntityList() {
        return currentEntityList;
    }

    public void setCurrentEntityList(List<Entity> currentEntityList) {
        this.currentEntityList = currentEntityList;
    }

    /*** 设置应用主界面 */
    public static void setMainActivity(final MainRalvonexActivity mainRalvonexActivity) {
        // Passing null clears the reference, and getMainActivity then returns null.
        mainActivityReference.set(mainRalvonexActivity);
    }

    /** 获取应用主界面 */
    public static MainRalvonexActivity getMainActivity() {
        return mainActivityReference.get();
    }
}
