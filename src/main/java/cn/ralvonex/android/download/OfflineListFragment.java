/*
 * Lists downloaded offline articles by filling in the hooks of OfflineFragment. getCursorLoader
 * supplies a CursorLoader over the article content URI, and getLoaderId gives it a fixed id. For
 * each row, newOfflineItemView inflates the layout and bindOfflineItemView fills it from a
 * DownloadBo read out of the current cursor row. initListViewContextMenu builds the long-press
 * menu whose item ids the base class handles.
 */
package cn.ralvonex.android.download;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.util.RalvonexResUtils;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.offline.OfflineDBUtils;
import cn.ralvonex.util.DateUtils;

public final class OfflineListFragment extends OfflineFragment {

	@Override
	protected void bindOfflineItemView(final View view, final Context context, final Cursor cursor) {
		// Reads the cursor's current position, so the caller must already have moved the cursor to
		// the row being bound.
		final DownloadBo bo = DownloadBo.fromCursor(cursor);

		final TextView textTitle = (TextView) view.findViewById(R.id.title);
		// Colours come from StyleUtils on every bind, so a rebound row picks up the style in force
		// at that moment.
		textTitle.setTextColor(context.getResources().getColor(StyleUtils.getTitleColorRes(context)));
		textTitle.setText(bo.getTitle());

		final TextView count = (TextView) view.findViewById(R.id.count);
		count.setTextColor(context.getResources().getColor(StyleUtils.getListTitleColorRes(context)));
		// The count field is always blanked here, so no row in this list shows a count.
		count.setText("");

		final TextView textTime = (TextView) view.findViewById(R.id.time);
		textTime.setTextColor(context.getResources().getColor(StyleUtils.getListTitleColorRes(context)));
		textTime.setText(DateUtils.convertDateToString(bo.getTimestamp()));

		final ImageView image = (ImageView) view.findViewById(R.id.icon);
		// The icon is picked from the item's type, so rows of different types get different icons.
		image.setBackgroundResource(RalvonexResUtils.getCollectImageResId(bo.getType()));

		// The background is reset on each bind for the same reason as the text colours.
		view.setBackgroundResource(StyleUtils.getListItemBgRes(context));
	}

	@Override
	protected Loader<Cursor> getCursorLoader() {
		final Uri uri = OfflineDBUtils.getArticleContentUri(getActivity());
		// A null projection returns every column for DownloadBo.fromCursor. Only rows with
		// DOWNLOADFLAG 1 are kept, sorted by TIME_STAMP descending so the newest download comes
		// first.
		return new CursorLoader(activity, uri, null, "DOWNLOADFLAG=1", null, "TIME_STAMP desc");
	}

	@Override
	protected int getSource() {
		return 0;
	}

	@Override
	protected View newOfflineItemView(final Context context, final Cursor cursor, final ViewGroup parent) {
		// Inflating with a null parent means the layout root's own layout parameters are not
		// resolved against the list.
		return View.inflate(context, R.layout.offlinelistitem, null);
	}

	/**
	 * Fixed id 11; another loader in the same LoaderManager that used this id would take the place
	 * of this one.
	 */
	private static final int LOADER_ID = 11;

	@Override
	protected int getLoaderId() {
		return LOADER_ID;
	}

	@Override
	public void onGetAsyncLoadDataCanceled(Object taskData) {

	}

	@Override
	protected void initListViewContextMenu(final ContextMenu contextMenu, final View view,
			final ContextMenu.ContextMenuInfo menuInfoIn) {
		contextMenu.setHeaderTitle(R.string.menutitle);
		// Item ids 0, 3, 4 and 1 are what the selection handler receives. All items have order 0,
		// so they appear in the order they are added.
		contextMenu.add(0, 0, 0, R.string.open);
		contextMenu.add(0, 3, 0, R.string.downloadupdate);
		contextMenu.add(0, 4, 0, R.string.restartdownload);
		contextMenu.add(0, 1, 0, R.string.delete);
	}
}
