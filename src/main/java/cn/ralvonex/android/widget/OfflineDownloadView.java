/*
 * Lists offline download entries whose DOWNLOADFLAG is 0, showing each as a row with a title, page
 * counts, a progress bar, a status line and a type icon. It plugs into OfflineView by supplying
 * the cursor, the row layout, the binding of each cursor row through DownloadBo.fromCursor, and
 * the context menu entries. The item type picks page-based or general wording, and the download
 * state picks the status text.
 */
package cn.ralvonex.android.widget;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ContextMenu;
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

public class OfflineDownloadView extends OfflineView {
    private static final String TAG = OfflineDownloadView.class.getName();

    public OfflineDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfflineDownloadView(Context context) {
        super(context);
    }

    @Override
    protected int getSource() {
        return 1;
    }
    
   
    @Override
    protected View newOfflineItemView(Context context, Cursor cursor, ViewGroup parent) {
        return View.inflate(context, R.layout.downloaditem, null);
    }

    @Override
    protected void bindOfflineItemView(View view, Context context, Cursor cursor) {
        // The parsed DownloadBo is stored as the row's tag, so code holding the view can reach the
        // item without reading the cursor again.
        DownloadBo itemData = DownloadBo.fromCursor(cursor);
        view.setTag(itemData);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setTextColor(context.getResources().getColor(StyleUtils.getTitleColorRes(context)));
        tvTitle.setText(itemData.getTitle());

        TextView tvCount = (TextView) view.findViewById(R.id.count);
        tvCount.setTextColor(context.getResources().getColor(StyleUtils.getListTitleColorRes(context)));

        TextView tvStatus = (TextView) view.findViewById(R.id.status);
        tvStatus.setTextColor(context.getResources().getColor(StyleUtils.getListTitleColorRes(context)));
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
        // The bar runs from 0 to the page count and is filled up to the current page index; at 3
        // of 10 pages it is 30% full.
        progress.setMax(itemData.getPageCount());
        progress.setProgress(itemData.getPageIndex());
        int itemtype = itemData.getType(); 
        tvCount.setText("");
        // Type 2 uses the page-based count and downloading strings, and every other type uses the
        // general ones; both receive the page count and then the page index as format arguments.
        if (itemtype == 2) {
            tvCount.setText(context.getString(R.string.downloadcount_page, itemData.getPageCount(), itemData.getPageIndex()));
        } else {
            tvCount.setText(context.getString(R.string.downloadcount, itemData.getPageCount(), itemData.getPageIndex()));
        }

        // A state that matches none of the branches leaves the inner text empty, so only the
        // downloadstatus wrapper is shown.
        String downloadStatus = "";
        DownloadStateEnum downloadState = itemData.getDownloadState();
        if (downloadState == DownloadStateEnum.READY) {
            downloadStatus = context.getString(R.string.downloadstatus_ready);
        } else if (downloadState == DownloadStateEnum.COMPLETED) {
            downloadStatus = context.getString(R.string.downloadsuccess);
        } else if (downloadState == DownloadStateEnum.STOPED) {
            downloadStatus = context.getString(R.string.downloadstatus_stop);
        } else if (downloadState == DownloadStateEnum.FAILED) {
            downloadStatus = context.getString(R.string.downloadstatus_failed);
        } else if (downloadState == DownloadStateEnum.NOEXISTS) {
            downloadStatus = context.getString(R.string.downloadstatus_noexists);
        } else if (downloadState == DownloadStateEnum.OVERLOAD) {
            downloadStatus = context.getString(R.string.offlineoverload, 30);
        } else if (downloadState == DownloadStateEnum.ADDERROR) {
            downloadStatus = context.getString(R.string.offlineadderror);
        } else if (downloadState == DownloadStateEnum.DOWNLOADING) {
            if (itemtype == 2) {
                downloadStatus = context.getString(R.string.downloadstatus_book_downloading, itemData.getPageIndex());
            } else {
                downloadStatus = context.getString(R.string.downloadstatus_downloading, itemData.getPageIndex());
            }
        }
        String status = context.getString(R.string.downloadstatus, downloadStatus);
        tvStatus.setText(status);

        ImageView image = (ImageView) view.findViewById(R.id.icon);
        // The icon background comes from RalvonexResUtils according to the item type.
        int imageres = RalvonexResUtils.getCollectImageResId(itemtype);
        image.setBackgroundResource(imageres);
    }

    @Override
    protected Cursor getCursor() {
        // Queries all columns of the article content URI with no sort order and keeps only rows
        // where DOWNLOADFLAG is 0; activity comes from OfflineView.
        Uri uri = OfflineDBUtils.getArticleContentUri(activity);
        return activity.getContentResolver().query(uri, null, "DOWNLOADFLAG=0", null,
                null);
    }

    @Override
    protected void initListViewContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfoIn) {
        // Adds start, pause and delete in group 0 with item ids 5, 6 and 1, and a selection
        // handler tells them apart by these ids.
        menu.setHeaderTitle(R.string.menutitle);
        menu.add(0, 5, 0, R.string.downloadstart);
        menu.add(0, 6, 0, R.string.downloadpause);
        menu.add(0, 1, 0, R.string.delete);
    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {
    }
}
