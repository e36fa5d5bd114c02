/*
 * A content provider that supplies DataOpenHelper as its database helper and NoteDataProvider as
 * the router from URIs to tables; MainContentProvider provides the rest.
 */
package cn.ralvonex.android.data;

import cn.ralvonex.data.AbstractDatabaseHelper;
import cn.ralvonex.data.MainContentProvider;
import cn.ralvonex.data.UriRouter;

public class RalvonexContentProvider extends MainContentProvider {
    @Override
    protected AbstractDatabaseHelper createDatabaseHelper() {
        return new DataOpenHelper(getContext());
    }

    @Override
    protected UriRouter createTableMapper() {
        return new NoteDataProvider();
    }
}
