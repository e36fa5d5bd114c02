/*
 * Lists downloaded articles by filling in the hooks of OfflineView. It queries the article content
 * provider for rows with DOWNLOADFLAG=1 and inflates one row layout per item. Each row is bound
 * with the title, the formatted timestamp, a type icon and theme colours. It also builds the
 * long-press menu whose item ids OfflineView dispatches on.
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
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.util.RalvonexResUtils;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.offline.OfflineDBUtils;
import cn.ralvonex.util.DateUtils;

/**
 * 离线下载列表
 */
public class OfflineListView extends OfflineView {
    private static final String TAG = OfflineListView.class.getName();

    public OfflineListView(Context context) {
        super(context);
    }

    public OfflineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getSource() {
        // Passed by OfflineView.initView to offlineHelpView.setDownloadInfo, which decides what
        // the empty-list help view shows.
        return 0;
    }

    @Override
    protected View newOfflineItemView(Context context, Cursor cursor, ViewGroup parent) {
        // With a null parent, the root layout params from the XML are not applied, so the ListView
        // gives the row its default params.
        return View.inflate(context, R.layout.offlinelistitem, null);
    }

    @Override
    protected void bindOfflineItemView(View convertView, Context context, Cursor cursor) {
        // Rows are recycled, so every field is set again on each bind; the count text is reset to
        // an empty string so text from an earlier row cannot stay on a reused view.
        DownloadBo downloadBo = DownloadBo.fromCursor(cursor);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
        tvTitle.setTextColor(context.getResources().getColor(StyleUtils.getTitleColorRes(context)));
        tvTitle.setText(downloadBo.getTitle());
        TextView tvCount = (TextView) convertView.findViewById(R.id.count);
        tvCount.setTextColor(context.getResources().getColor(StyleUtils.getListTitleColorRes(context)));
        tvCount.setText("");
        TextView tvTime = (TextView) convertView.findViewById(R.id.time);
        tvTime.setTextColor(context.getResources().getColor(StyleUtils.getListTitleColorRes(context)));
        tvTime.setText(DateUtils.convertDateToString(downloadBo.getTimestamp()));
        ImageView image = (ImageView) convertView.findViewById(R.id.icon);
        image.setBackgroundResource(RalvonexResUtils.getCollectImageResId(downloadBo.getType()));
        convertView.setBackgroundResource(StyleUtils.getListItemBgRes(context));
    }

    @Override
    protected Cursor getCursor() {
        // Reads this.activity, which OfflineView assigns only in initView, so this must not run
        // before initView; onAttachedToWindow guards this through its null check on the adapter.
        Uri uri = OfflineDBUtils.getArticleContentUri(this.activity);
        return this.activity.getContentResolver()
            .query(uri, null, "DOWNLOADFLAG=1", null, null);
    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {
    }

    @Override
    protected void initListViewContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfoIn) {
        // The ids match OfflineView's CONTEXTMENU_ITEM_* constants (0 open, 3 update, 4
        // redownload, 1 delete, 2 clear). All use order 0, so they appear in the order they are
        // added.
        menu.setHeaderTitle(R.string.menutitle);
        menu.add(0, 0, 0, R.string.open);
        menu.add(0, 3, 0, R.string.downloadupdate);
        menu.add(0, 4, 0, R.string.restartdownload);
        menu.add(0, 1, 0, R.string.delete);
        menu.add(0, 2, 0, R.string.clear);

    }
}
