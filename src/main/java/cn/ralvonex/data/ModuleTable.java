/*
 * Describes the TB_MODULE table to BaseProvider: table name, content URI, URI matcher and
 * projection map. The static projection map lists the module columns, including category, counts,
 * module group id and name, a flag and a timestamp, each mapped to its own name. The matcher and
 * getContentUri share the modules path and the authority from getAuthority(context).
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ModuleTable extends BaseProvider {

	private static Map<String, String>PROJECTION_MAP = buildProjectionMap();
	/**
	 * Identity mapping built once when the class loads; a column left out of this map is absent
	 * from the projection map.
	 */
	static Map<String, String> buildProjectionMap() {
		Map<String, String> tempProjectMap = new HashMap<String, String>();
		tempProjectMap.put("_id", "_id");
		tempProjectMap.put("CATEGORYID", "CATEGORYID");
		tempProjectMap.put("NAME", "NAME");
		tempProjectMap.put("TYPE", "TYPE");
		tempProjectMap.put("DESC", "DESC");
		tempProjectMap.put("CATEGORY", "CATEGORY");
		tempProjectMap.put("SUBITEMS", "SUBITEMS");
        tempProjectMap.put("CONTENTLIMITLEN", "CONTENTLIMITLEN");
        tempProjectMap.put("REPLYCOUNT", "REPLYCOUNT");
        tempProjectMap.put("ARTICLECOUNT", "ARTICLECOUNT");
        tempProjectMap.put("CLICKCOUNT", "CLICKCOUNT");
        tempProjectMap.put("MODULEGROUPID", "MODULEGROUPID");
        tempProjectMap.put("MODULEGROUPNAME", "MODULEGROUPNAME");
        tempProjectMap.put("MODULEFLAG", "MODULEFLAG");
		tempProjectMap.put("TIME_STAMP", "TIME_STAMP");
		return tempProjectMap;
	}

    @Override
    protected UriMatcher createMatcher(Context context) {
        final String authority = getAuthority(context);

        // Code 1 for modules itself, code 2 for modules/<number>, e.g. modules/7.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, "modules", 1);
        matcher.addURI(authority, "modules/#", 2);
        return matcher;
    }

	@Override
	public boolean matchesUri(Context context, Uri uri) {
        // Only code 1 yields true, so a single-row URI such as modules/7 is not treated as a
        // match.
        UriMatcher matcher = createMatcher(context);
        final int ret = matcher.match(uri);
        return ret == 1;
	}

    /** The table name for the modules table. */
    @Override
    public String getTableName() {
        return "TB_MODULE";
    }

    /** The content URI for this TableProvider. */
    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse("content://"+getAuthority(context)+"/modules");
    }

	@Override
	protected Map<String, String> getProjectionMap() {
		return PROJECTION_MAP;
	}

}
