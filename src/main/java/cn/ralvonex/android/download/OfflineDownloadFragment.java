/*
 * List of offline download tasks. It loads rows from the article content URI where DOWNLOADFLAG is
 * 0 and turns each row into a DownloadBo. Each row is drawn on the downloaditem layout with its
 * title, a page progress bar, a count line, a status line and a type icon. The base
 * OfflineFragment supplies the loader, adapter and menu handling. This subclass adds a start,
 * pause and delete context menu.
 */
package cn.ralvonex.android.download;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.util.RalvonexResUtils;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.offline.OfflineDBUtils;

public final class OfflineDownloadFragment extends OfflineFragment {

    /**
     * Identifies this list's loader within the fragment's LoaderManager.
     */
    private static final int LOADER_ID = 22;

    @Override
    protected int getLoaderId() {
        return LOADER_ID;
    }

    @Override
    protected int getSource() {
        // Passed by the base class to OfflineHelpView.setDownloadInfo, which sets up the
        // empty-list help view.
        return 1;
    }

    @Override
    protected View newOfflineItemView(Context context, Cursor cursor, ViewGroup parent) {
        return View.inflate(context, R.layout.downloaditem, null);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void bindOfflineItemView(View view, Context context, Cursor cursor) {
        DownloadBo downloadBo = DownloadBo.fromCursor(cursor);
        // Stores the parsed task on the row view.
        view.setTag(downloadBo);
        // title
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTextColor(context.getResources().getColor(StyleUtils.getTitleColorRes(context)));
        title.setText(downloadBo.getTitle());

        TextView count = (TextView) view.findViewById(R.id.count);
        count.setTextColor(context.getResources().getColor(StyleUtils.getListTitleColorRes(context)));

        TextView status = (TextView) view.findViewById(R.id.status);
        status.setTextColor(context.getResources().getColor(StyleUtils.getListTitleColorRes(context)));

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // The bar uses pages as units. For example, a task with pageCount 10 and pageIndex 4 shows
        // 4 of 10 filled.
        progressBar.setMax(downloadBo.getPageCount());
        progressBar.setProgress(downloadBo.getPageIndex());

        int type = downloadBo.getType();

        count.setText("");
        // Type 2 uses the page-worded format. Both formats get pageCount and then pageIndex as
        // arguments.
        if (type == 2) {
            count.setText(context.getString(R.string.downloadcount_page, downloadBo.getPageCount(),
                    downloadBo.getPageIndex()));
        } else {
            count.setText(context.getString(R.string.downloadcount, downloadBo.getPageCount(),
                    downloadBo.getPageIndex()));
        }
        // 判断状态
        String downStatus = "";
        DownloadStateEnum downloadStatus = downloadBo.getDownloadState();
        // Each known state picks its own text. A state not listed here leaves downStatus empty, so
        // the status line is the downloadstatus format filled with an empty string.
        if (downloadStatus == DownloadStateEnum.READY) {
            downStatus = context.getString(R.string.downloadstatus_ready);
        } else if (downloadStatus == DownloadStateEnum.COMPLETED) {
            downStatus = context.getString(R.string.downloadsuccess);
        } else if (downloadStatus == DownloadStateEnum.STOPED) {
            downStatus = context.getString(R.string.downloadstatus_stop);
        } else if (downloadStatus == DownloadStateEnum.FAILED) {
            downStatus = context.getString(R.string.downloadstatus_failed);
        } else if (downloadStatus == DownloadStateEnum.NOEXISTS) {
            downStatus = context.getString(R.string.downloadstatus_noexists);
        } else if (downloadStatus == DownloadStateEnum.OVERLOAD) {
            // The overload text is always formatted with the fixed number 30.
            downStatus = context.getString(R.string.offlineoverload, 30);
        } else if (downloadStatus == DownloadStateEnum.ADDERROR) {
            downStatus = context.getString(R.string.offlineadderror);
        } else if (downloadStatus == DownloadStateEnum.DOWNLOADING) {
            // While downloading, the current page index is shown, with type 2 using the book
            // wording.
            if (type == 2) {
                downStatus = context.getString(R.string.downloadstatus_book_downloading,
                        downloadBo.getPageIndex());
            } else {
                downStatus = context.getString(R.string.downloadstatus_downloading, downloadBo.getPageIndex());
            }
        }
        String statusString = context.getString(R.string.downloadstatus, downStatus);
        status.setText(statusString);

        // icon
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        imageView.setBackgroundResource(RalvonexResUtils.getCollectImageResId(type));
    }

    @Override
    protected Loader<Cursor> getCursorLoader() {
        Uri uri = OfflineDBUtils.getArticleContentUri(getActivity());
        // Uses the activity field the base class sets in onAttach. The selection keeps only rows
        // whose DOWNLOADFLAG is 0.
        return new CursorLoader(activity, uri, null, "DOWNLOADFLAG=0",
                null, null);
    }


    @Override
    protected void initListViewContextMenu(ContextMenu menu, View listView, ContextMenu.ContextMenuInfo menuInfoIn) {
        // In the base class, start calls DownloadManager directly. Pause and delete go through the
        // async task in onGetAsyncLoadData.
        menu.setHeaderTitle(R.string.menutitle);
        menu.add(Menu.NONE, CONTEXTMENU_ITEM_START, Menu.NONE,
                R.string.downloadstart);
        menu.add(Menu.NONE, CONTEXTMENU_ITEM_STOP, Menu.NONE,
                R.string.downloadpause);
        menu.add(Menu.NONE, CONTEXTMENU_ITEM_DELETE, Menu.NONE, R.string.delete);
    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {

    }
}
