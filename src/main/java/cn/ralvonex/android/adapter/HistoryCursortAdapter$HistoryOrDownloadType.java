package cn.ralvonex.android.adapter;

/**
 * Chooses whether HistoryCursortAdapter binds rows as downloads or as history.
 */
public enum HistoryCursortAdapter$HistoryOrDownloadType {
	DOWNLOAD, HISTORY;
}
