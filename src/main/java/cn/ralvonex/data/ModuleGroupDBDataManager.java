/*
 * Reads and seeds the forum channel groups through the module group content URI.
 * updateForumModuleGroup writes each group and every module inside it as module rows in one
 * provider batch, and only while the group table is still empty. Each module row stores its group
 * name in MODULEGROUPNAME, which links modules to their group. Every failure is caught and
 * printed, and the method then returns false.
 */
package cn.ralvonex.data;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumChannel;
import cn.ralvonex.bo.ForumModule;

import java.util.ArrayList;
import java.util.List;

public class ModuleGroupDBDataManager {

    /**
     * Builds the module group content URI from a new adapter each time it is called.
     */
    private static Uri getContentUri(Context context) {
        ContentAdapter contentAdapter = new ModuleGroupContentAdapter();
        return contentAdapter.getContentUri(context);
    }

    /**
     * Returns true when the group table has at least one row. An empty table, a null cursor or any
     * error gives false.
     */
    public static boolean hasForumModuleData(Context context) {
        Cursor cursor = null;
        try {
            ContentAdapter contentAdapter = new ModuleGroupContentAdapter();
            Uri uri = contentAdapter.getContentUri(context);
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return true;
                }
                cursor.close();
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean updateForumModuleGroup(Context context, List<Entity> entityList) {

        // A null or empty channel list writes nothing and returns false.
        if (entityList == null || entityList.size() == 0) {
            return false;
        }
        Cursor cursor = null;
        ContentAdapter contentAdapter = new ModuleGroupContentAdapter();
        Uri uri = contentAdapter.getContentUri(context);

        // 仅在表为空时写入
        try {
            // Only the group table has to be empty. The module table is not checked before the
            // module rows are added to the same batch.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return false;
                }
                cursor.close();
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        try {
            ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
            ForumChannel forumChannel;
            ContentValues values = null;
            // ORDERNO follows the list order, so three channels get 0, 1 and 2.
            int orderNo = 0;

            for (Entity entity : entityList) {
                forumChannel = (ForumChannel) entity;
                values = new ContentValues();
                values.put("NAME", forumChannel.getName());
                values.put("ORDERNO", orderNo);
                operationList.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
                orderNo++;
            }

            ContentAdapter moduleContentAdapter = new ModuleContentAdapter();
            Uri moduleUri = moduleContentAdapter.getContentUri(context);

            List<Entity> forumModuleList;
            ForumModule forumModule;

            // A second pass adds every channel's modules after all the group inserts. A null
            // module list or an entity of the wrong type throws, and the method returns false.
            for (Entity entity : entityList) {
                forumChannel = (ForumChannel) entity;
                forumModuleList = forumChannel.getList();
                for (Entity entitym : forumModuleList) {
                    forumModule = (ForumModule) entitym;
                    values = new ContentValues();
                    values.put("NAME", forumModule.getName());
                    values.put("CATEGORYID", forumModule.getId());
                    if (forumModule.getType() == null) {
                        values.putNull("TYPE");
                    } else {
                        values.put("TYPE", forumModule.getType().toString());
                    }
                    // MODULEFLAG and TIME_STAMP are not set on these module rows, unlike the rows
                    // written by ModuleDBDataManager.
                    values.put("MODULEGROUPNAME", forumChannel.getName());
                    operationList.add(ContentProviderOperation.newInsert(moduleUri).withValues(values).build());
                }
            }

            // The group inserts and the module inserts go to the provider together in a single
            // applyBatch call, under the group adapter's authority.
            context.getContentResolver().applyBatch(contentAdapter.getAuthority(context), operationList);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
