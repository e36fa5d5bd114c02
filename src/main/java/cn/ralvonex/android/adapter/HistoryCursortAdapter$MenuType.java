package cn.ralvonex.android.adapter;

/**
 * Actions passed to HistoryMenuListener; this adapter sends only DOWNLOAD, UPDATE and STOP.
 */
public enum HistoryCursortAdapter$MenuType {
	OPEN, DOWNLOAD, DELETE, UPDATE, STOP;
}
