/*
 * Maps a content URI to a new BaseProvider subclass instance by its path. A table matches when the
 * last segment is its name, or when the path holds the name between slashes, as in an item URI
 * like /drafts/7 whose segment is 7. Branches are tried in order and the first hit wins; any other
 * URI throws IllegalArgumentException.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.net.Uri;

public class UriRouter {
    protected BaseProvider resolveTable(Context context, Uri uri) {
        BaseProvider table;
        String segment = uri.getLastPathSegment();
        String path = uri.getPath();
        // A URI without path segments gives a null segment, and this equals call throws
        // NullPointerException.
        if (segment.equals("users") || path.contains("/users/")) {
            table = new UserTable();
        } else if (segment.equals("modulegroups") || path.contains("/modulegroups/")) {
            table = new ModuleGroupTable();
        } else if (segment.equals("modules") || path.contains("/modules/")) {
            table = new ModuleTable();
        } else if (segment.equals("historycounts")) {
            table = new HistoryCountTable();
        } else if (segment.equals("historys") || path.contains("/historys/")) {
            table = new HistoryTable();
        } else if (segment.equals("modulehistorys") || path.contains("/modulehistorys/")) {
            table = new ModuleHistoryProvider();
        } else if (segment.equals("pages") || path.contains("/pages/")) {
            table = new PageProvider();
        } else if (segment.equals("plans") || path.contains("/plans/")) {
            table = new SplashPlanProvider();
        } else if (segment.equals("configes") || path.contains("/configes/")) {
            table = new ConfigTable();
        } else if (segment.equals("userInfos") || path.contains("/userInfos/")) {
            table = new UserInfoTable();
        } else if (segment.equals("drafts") || path.contains("/drafts/")) {
            table = new DraftTable();
        } else if (segment.equals("imcontacts") || path.contains("/imcontacts/")) {
            table = new ImContactTable();
        } else if (segment.equals("immessages") || path.contains("/immessages/")) {
            table = new ImMessageTable();
        } else if (segment.equals("useraccounts") || path.contains("/useraccounts/")) {
            table = new UserAccountTable();
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }
}
