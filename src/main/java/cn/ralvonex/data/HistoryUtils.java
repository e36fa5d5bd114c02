package cn.ralvonex.data;

import android.content.Context;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.util.EntityUtils;

/**
 * 浏览历史记录工具类<br>
 */
public class HistoryUtils {

    /**
     * 添加帖子浏览历史
     * 
     * @param context 上下文
     * @param forumNote 帖子内容对象
     */
    public static void addNoteToHistory(final Context context, final ForumNote forumNote) {
        // Defaults userId to 0 when no user is given.
        addNoteToHistory(context, forumNote, 0);
    }

    /**
     * 添加帖子浏览历史
     * 
     * @param context 上下文
     * @param forumNote 帖子内容对象
     * @param userId 用户ID
     */
    public static void addNoteToHistory(final Context context, final ForumNote forumNote, int userId) {
        addNoteToHistory(context, forumNote, true, userId);
    }

    /**
     * 添加帖子浏览历史
     * 
     * @param context 上下文
     * @param forumNote 帖子内容对象
     * @param notify 是否通知数据变化
     * @param userId 用户ID
     */
    public static void addNoteToHistory(final Context context, final ForumNote forumNote, final boolean notify, final int userId) {
        // The insert runs on a new thread, so this returns before the row is written, and two
        // calls have no guaranteed order.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HistoryDBDataManager.insert(context, forumNote, userId);
                // Notification is sent from the worker thread, and only after the insert has
                // returned.
                if (notify) {
                    EventHandlerManager.getInstance().notifyDataChanged(0);
                }
            }
        });
        thread.start();
    }

    /**
     * 添加版面浏览历史
     * 
     * @param context 上下文
     * @param forumModule 版面内容
     */
    public static void addModuleToHistory(final Context context, final ForumModule forumModule) {
        // Both userId and type default to 0.
        addModuleToHistory(context, forumModule, 0, 0);
    }

    /**
     * 添加版面浏览历史
     * 
     * @param context 上下文
     * @param forumModule 版面内容
     * @param userId 用户ID
     * @param type 类型
     */
    public static void addModuleToHistory(final Context context, final ForumModule forumModule, final int userId, final int type) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Module history goes through update rather than insert, and no data-changed
                // notification is sent, unlike the note and entity variants.
                ModuleHistoryDBDataManager.update(context, forumModule, userId, type);
            }
        });
        thread.start();
    }

    /**
     * 添加通用对象浏览历史
     * 
     * @param context 上下文
     * @param entity 内容对象
     */
    public static void addEntityToHistory(final Context context, final Entity entity) {
        addEntityToHistory(context, entity, 0);
    }

    /**
     * 添加通用对象浏览历史
     * 
     * @param context 上下文
     * @param entity 内容对象
     * @param userId 用户ID
     */
    public static void addEntityToHistory(final Context context, final Entity entity, final int userId) {
        addEntityToHistory(context, entity, true, userId);
    }

    /**
     * 添加通用对象浏览历史
     * 
     * @param context 上下文
     * @param entity 内容对象
     * @param notify 是否通知数据变化
     * @param userId 用户ID
     */
    public static void addEntityToHistory(final Context context, final Entity entity, final boolean notify, final int userId) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HistoryBo historyBo = EntityUtils.getHistoryBoFromEntity(entity);
                // Entities that cannot be turned into a history record are dropped silently, and
                // then no notification is sent either.
                if (historyBo != null) {
                    HistoryDBDataManager.insert(context, historyBo, userId);

                    if (notify) {
                        EventHandlerManager.getInstance().notifyDataChanged(0);
                    }
                }
            }
        });
        thread.start();
    }
}
