/*
 * Describes the TB_MODULEGROUP table to BaseProvider: table name, content URI modulegroups under
 * the context's authority, a matcher for that path, and a three-column projection map built once
 * at class load.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ModuleGroupTable  extends BaseProvider {

	private static Map<String, String>PROJECTION_MAP = buildProjectionMap();
	/**
	 * Maps _id, NAME and ORDERNO each to itself; these are the only keys in the map.
	 */
	static Map<String, String> buildProjectionMap() {
		Map<String, String> tempProjectMap = new HashMap<String, String>();
		tempProjectMap.put("_id", "_id");
		tempProjectMap.put("NAME", "NAME");
        tempProjectMap.put("ORDERNO", "ORDERNO");
		return tempProjectMap;
	}

    @Override
    protected UriMatcher createMatcher(Context context) {
        final String authority = getAuthority(context);

        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, "modulegroups", 1);
        matcher.addURI(authority, "modulegroups/#", 2);
        return matcher;
    }

	@Override
	public boolean matchesUri(Context context, Uri uri) {
        // Builds a new matcher each call and accepts only code 1, the bare modulegroups path;
        // modulegroups/3 matches code 2 and so returns false.
        UriMatcher matcher = createMatcher(context);
        final int ret = matcher.match(uri);
        return ret == 1;
	}

    /** The table name for the module groups table. */
    @Override
    public String getTableName() {
        return "TB_MODULEGROUP";
    }

    /** The content URI for this TableProvider. */
    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse("content://"+getAuthority(context)+"/modulegroups");
    }

	@Override
	protected Map<String, String> getProjectionMap() {
		return PROJECTION_MAP;
	}

}
