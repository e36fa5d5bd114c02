/*
 * Reads and writes forum module rows through the ContentResolver and the module content URI; it
 * never touches SQLite directly. Every method catches any Throwable, prints it, and reports
 * failure as null or false. Lookups build BBSModuleBo or ForumModule objects from rows. insert
 * works as an update-or-insert keyed on CATEGORYID. updateForumModule seeds the table in a single
 * applyBatch call, and only while the table is still empty. Sub-categories are stored as one
 * "/"-joined string and split again when read, so the writer and the reader must agree on that
 * separator.
 */
package cn.ralvonex.data;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.bo.BBSModuleBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ModuleTypeEnum;
import cn.ralvonex.util.ColumnNames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 版面数据库访问类
 */
public class ModuleDBDataManager {

    private static final String TAG = "ModuleDBAccess";

    /**
     * Reads only the first row whose CATEGORYID equals the argument, and uses the argument as the
     * id. It returns null when no row matches, when the cursor is null, or when any error is
     * thrown.
     */
    public static BBSModuleBo getModuleInfo(final Context context, final String categoryId) {
        Cursor cursor = null;
        try {

            ContentAdapter contentAdapter = new ModuleContentAdapter();
            Uri uri = contentAdapter.getContentUri(context);

            cursor = context.getContentResolver().query(uri, null, "CATEGORYID=?", new String[] { categoryId }, null);

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    BBSModuleBo bbsModuleBo = new BBSModuleBo();
                    bbsModuleBo.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                    bbsModuleBo.setId(categoryId);
                    bbsModuleBo.setContentLimitLength(cursor.getInt(cursor.getColumnIndex("CONTENTLIMITLEN")));

                    // TYPE and SUBITEMS are optional, so the setters are called only when the
                    // column holds a value, and otherwise the object keeps its default.
                    int type = cursor.getColumnIndex("TYPE");
                    if (!cursor.isNull(type)) {
                        bbsModuleBo.setType(ModuleTypeEnum.fromString(cursor.getString(type)));
                    }

                    // 子分类以"/"分隔存储
                    int subItemsType = cursor.getColumnIndex("SUBITEMS");
                    if (!cursor.isNull(subItemsType)) {
                        // For example, "news/tech" becomes ["news", "tech"]. Arrays.asList gives a
                        // fixed-size list backed by that array.
                        String[] subTypes = cursor.getString(subItemsType).split("/");
                        if (subTypes != null) {
                            bbsModuleBo.setSubCategorys(Arrays.asList(subTypes));
                        }
                    }
                    // Returning from here still runs the finally block, which closes the open
                    // cursor.
                    return bbsModuleBo;
                }
                cursor.close();
                // Setting the cursor to null keeps the finally block from closing it a second
                // time.
                cursor = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    public static List<Entity> searchModule(final Context context, final String keyword) {
        Cursor cursor = null;
        try {
            ContentAdapter contentAdapter = new ModuleContentAdapter();
            Uri uri = contentAdapter.getContentUri(context);
            // The keyword is wrapped in "%" so that any name containing it matches. For example,
            // "art" matches "Smart Home". A "%" or "_" inside the keyword also acts as a wildcard.
            cursor = context.getContentResolver().query(uri, null, "NAME LIKE ?", new String[] { "%" + keyword + "%" }, null);
            if (cursor != null) {
                // When nothing matches, the method returns an empty list. It returns null only for
                // a null cursor or a thrown error.
                List<Entity> moduleList = new ArrayList<Entity>();
                if (cursor.moveToFirst()) {
                    // The column indexes are looked up once, before the loop, and reused for every
                    // row.
                    int name = cursor.getColumnIndex("NAME");
                    int categoryId = cursor.getColumnIndex("CATEGORYID");
                    int type = cursor.getColumnIndex("TYPE");
                    do {
                        ForumModule bbsModuleBo = new ForumModule();
                        bbsModuleBo.setName(cursor.getString(name));
                        bbsModuleBo.setId(cursor.getString(categoryId));
                        if (!cursor.isNull(type)) {
                            bbsModuleBo.setType(ModuleTypeEnum.fromString(cursor.getString(type)));
                        }
                        moduleList.add(bbsModuleBo);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                cursor = null;
                return moduleList;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * If a row with this CATEGORYID exists, it is updated by _id; otherwise a new row is inserted.
     * It returns false if the lookup or the write throws.
     */
    public static boolean insert(final Context context, final BBSModuleBo bbsModuleBo) {
        Cursor cursor = null;
        String id = null;
        ContentAdapter contentAdapter = new ModuleContentAdapter();
        Uri uri = contentAdapter.getContentUri(context);

        try {
            cursor = context.getContentResolver().query(uri, ColumnNames.ID_PROJECTION, "CATEGORYID=?",
                    new String[] { bbsModuleBo.getId() }, null);
            // Column 0 of ID_PROJECTION is read as the row id. If several rows share the category
            // id, only the first one is updated.
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);
            }
            cursor.close();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        String subItems = null;
        // Joins the sub-categories with "/", for example ["a", "b", "c"] gives "a/b/c". A null
        // list stores SQL NULL, and an empty list stores an empty string.
        if (bbsModuleBo.getSubCategorys() != null) {
            StringBuilder sbItems = new StringBuilder();
            for (String item : bbsModuleBo.getSubCategorys()) {
                if (sbItems.length() > 0) {
                    sbItems.append("/");
                }
                sbItems.append(item);
            }
            subItems = sbItems.toString();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("NAME", bbsModuleBo.getName());

            if (subItems == null) {
                values.putNull("SUBITEMS");
            } else {
                values.put("SUBITEMS", subItems);
            }
            values.put("CONTENTLIMITLEN", bbsModuleBo.getContentLimitLength());
            // TYPE is written only when it is non-null, so an update with no type keeps the type
            // already stored.
            if (bbsModuleBo.getType() != null) {
                values.put("TYPE", bbsModuleBo.getType().toString());
            }
            if (id != null) {
                context.getContentResolver().update(uri, values, "_id=?", new String[] { id });
            } else {
                // CATEGORYID and TIME_STAMP are set only on insert, so an update keeps the
                // original category id and creation time. TIME_STAMP is in epoch milliseconds.
                values.put("CATEGORYID", bbsModuleBo.getId());
                values.put("TIME_STAMP", new Date().getTime());
                context.getContentResolver().insert(uri, values);
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes every row with this CATEGORYID and returns true even when none matched; it returns
     * false only when an error is thrown.
     */
    public static boolean delete(final Context context, final String categoryId) {
        try {
            ContentAdapter contentAdapter = new ModuleContentAdapter();
            Uri uri = contentAdapter.getContentUri(context);
            context.getContentResolver().delete(uri, "CATEGORYID=?", new String[] { categoryId });
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;

    }

    public static boolean clear(final Context context) {
        try {
            ContentAdapter contentAdapter = new ModuleContentAdapter();
            Uri uri = contentAdapter.getContentUri(context);
            // A null selection removes every row in the module table.
            context.getContentResolver().delete(uri, null, null);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true as soon as the table has at least one row. An empty table, a null cursor or an
     * error all give false.
     */
    public static boolean hasForumModuleData(Context context) {
        Cursor cursor = null;
        try {
            ContentAdapter contentAdapter = new ModuleContentAdapter();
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

    public static boolean updateForumModule(Context context, List<Entity> entityList) {

        // A null or empty list writes nothing and returns false.
        if (entityList == null || entityList.size() == 0) {
            return false;
        }

        Cursor cursor = null;

        ContentAdapter contentAdapter = new ModuleContentAdapter();
        Uri uri = contentAdapter.getContentUri(context);
        // 仅在表为空时写入
        try {
            // The seed step runs only on an empty table: any existing row, a null cursor or a
            // query error returns false without writing.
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

            ContentAdapter moduleContentAdapter = new ModuleContentAdapter();
            Uri moduleUri = moduleContentAdapter.getContentUri(context);

            String nametype = null;
            ContentValues values = null;
            ForumModule forumModule;
            for (Entity entity : entityList) {
                // Each entity must be a ForumModule; anything else throws, and the catch below
                // turns that into false before any insert runs.
                forumModule = (ForumModule) entity;
                values = new ContentValues();
                values.put("NAME", forumModule.getName());
                values.put("CATEGORYID", forumModule.getId());
                if (forumModule.getType() == null) {
                    values.putNull("TYPE");
                } else {
                    values.put("TYPE", forumModule.getType().toString());
                }
                values.put("MODULEGROUPNAME", forumModule.getChannelName());

                // 每个分组的第一个版面标记为1
                if (forumModule.getChannelName().equals(nametype)) {
                    values.put("MODULEFLAG", 0);
                } else {
                    values.put("MODULEFLAG", 1);
                    nametype = forumModule.getChannelName();
                }
                operationList.add(ContentProviderOperation.newInsert(moduleUri).withValues(values).build());
            }
            // All inserts go to the provider in a single applyBatch call, under the authority that
            // the adapter reports.
            context.getContentResolver().applyBatch(contentAdapter.getAuthority(context), operationList);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

}
