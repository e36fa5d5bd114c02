/*
 * Static entry points that run each save on a freshly started Thread and return at once, with no
 * result or completion signal for the caller. Shorter overloads fill defaults and fall through to
 * the longest one: loginUserId 0, isNeedSendEvent true, and page index and page total 0 for
 * modules. Every call gets its own thread, so two saves of the same item can run concurrently and
 * finish in either order.
 */
package cn.ralvonex.data;

import android.content.Context;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.LongForumNote;

public class NoteSaver {

    public static void saveForumNote(final Context context, final ForumNote vo) {
        // Chain for notes: (context, vo) passes loginUserId 0, which then passes isNeedSendEvent
        // true to the method that starts the thread.
        saveForumNote(context, vo, 0);
    }

    public static void saveForumNote(final Context context, final ForumNote vo, int loginUserId) {
        saveForumNote(context, vo, true, loginUserId);
    }

    public static void saveForumNote(final Context context, final ForumNote vo, final boolean isNeedSendEvent,
            int loginUserId) {
        // The task holds the Context and the note until the thread ends; nothing here waits for it
        // or reports failure.
        new Thread(new ForumNoteSaveTask(context, vo, loginUserId, isNeedSendEvent)).start();
    }

    public static void saveForumModule(final Context context, final ForumModule vo) {
        saveForumModule(context, vo, 0, 0);
    }

    public static void saveForumModule(final Context context, final ForumModule vo, final int currentPageIndex,
            int totalPage) {
        // Module saves carry page position instead of a user id and never dispatch a listener
        // event.
        new Thread(new ForumModuleSaveTask(context, vo, currentPageIndex, totalPage)).start();
    }

    public static void saveLongForumNote(final Context context, final LongForumNote vo) {
        saveLongForumNote(context, vo, 0);
    }

    public static void saveLongForumNote(final Context context, final LongForumNote vo, int loginUserId) {
        saveLongForumNote(context, vo, true, loginUserId);
    }

    public static void saveLongForumNote(final Context context, final LongForumNote vo, final boolean isNeedSendEvent,
            int loginUserId) {
        new Thread(new LongForumNoteSaveTask(context, vo, loginUserId, isNeedSendEvent)).start();
    }

    public static void saveEntity(final Context context, final Entity entity) {
        saveEntity(context, entity, 0);
    }

    public static void saveEntity(final Context context, final Entity entity, int loginUserId) {
        saveEntity(context, entity, true, loginUserId);
    }

    public static void saveEntity(final Context context, final Entity entity, final boolean isNeedSendEvent,
            int loginUserId) {
        // EntitySaveTask takes the entity first and the context second, unlike the other task
        // constructors.
        new Thread(new EntitySaveTask(entity, context, loginUserId, isNeedSendEvent)).start();
    }
}
