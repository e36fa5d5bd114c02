/*
 * Maps table TB_SPLASH to content URIs under the provider authority: plans for the whole table and
 * plans/<number> for one row. The projection map passes seven column names through unchanged.
 */
package cn.ralvonex.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

class SplashPlanProvider extends BaseProvider {
	/**
	 * Built once at class load and shared by all instances.
	 */
	private static Map<String, String> columnMap = buildColumnMap();

	static Map<String, String> buildColumnMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("_id", "_id");
		map.put("FESTIVALID", "FESTIVALID");
		map.put("BEGIN_TIME", "BEGIN_TIME");
		map.put("END_TIME", "END_TIME");
		map.put("IMAGE_PATH", "IMAGE_PATH");
		map.put("IMAGE_URL", "IMAGE_URL");
		map.put("TIME_STAMP", "TIME_STAMP");
		return map;
	}

	@Override
	protected UriMatcher createMatcher(Context context) {
		String authority = getAuthority(context);
		UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Code 1 is the whole table and code 2 is a row by numeric id; any other URI gives
		// NO_MATCH, which is -1.
		uriMatcher.addURI(authority, "plans", 1);
		uriMatcher.addURI(authority, "plans/#", 2);
		return uriMatcher;
	}

	@Override
	public boolean matchesUri(Context context, Uri uri) {
		// A fresh matcher is built on each call and only code 1 counts, so a row URI such as
		// plans/5 returns false.
		UriMatcher uriMatcher = createMatcher(context);
		return (uriMatcher.match(uri) == 1);
	}

	@Override
	public String getTableName() {
		return "TB_SPLASH";
	}

	@Override
	public Uri getContentUri(Context context) {
		return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + getAuthority(context) + "/plans");
	}

	@Override
	protected Map<String, String> getProjectionMap() {
		return columnMap;
	}
}
