/*
 * Column-name constants for offline item rows, alongside the _ID and _COUNT names inherited from
 * BaseColumns.
 */
package cn.ralvonex.offline;

import android.provider.BaseColumns;

public class OfflineItemColumnItems implements BaseColumns {
	private OfflineItemColumnItems() {
	}

	public static final String PARENTID = "PARENTID";
	public static final String CATEGORYID = "CATEGORYID";
	public static final String NOTEID = "NOTEID";
	public static final String PAGEINDEX = "PAGEINDEX";
	public static final String NOTEDATA = "NOTEDATA";
	public static final String TIME_STAMP = "TIME_STAMP";
}
