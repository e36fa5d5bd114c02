/*
 * One tab page of the history screen, showing either history or download rows through a cursor
 * adapter that starts with no cursor. The constructor wires the list to the shared click listener
 * and to a long-press listener that calls back into showActionDialog. It also sets an empty-state
 * view whose title depends on the menu type. showActionDialog builds a themed delete dialog whose
 * buttons hand off to HistoryDeleteClickListener and HistoryDialogCancelListener. Both scroll
 * callbacks return false, so this page never requests more data.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvonex.android.adapter.HistoryCursortAdapter;
import cn.ralvonex.android.adapter.HistoryCursortAdapter.HistoryOrDownloadType;
import cn.ralvonex.android.adapter.HistoryMenuListener;
import cn.ralvonex.android.listener.ThrottledItemClickListener;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.EmptyStateView;
import cn.ralvonex.android.widget.ScrollPosition;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.HistoryBo;

/**
 * 历史记录的或者下载的列表
 */
class HistoryListPage implements ScrollPosition {
    final HistoryActivity activity;
    private final View view;
    private final EmptyStateView statusBar;
    private final HistoryCursortAdapter adapter;

    public HistoryListPage(HistoryActivity activity, Activity context, String tag, HistoryOrDownloadType menuType,
                           HistoryMenuListener menuListener, ThrottledItemClickListener clickListener) {
        this.activity = activity;
        this.view = View.inflate(context, R.layout.history_list, null);
        final ListView listView = (ListView) view.findViewById(R.id.history_list_panel);
        listView.setOnItemClickListener(clickListener);
        listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this, this.activity));
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        final View emptyView = view.findViewById(R.id.empty_container);
        this.statusBar = new EmptyStateView(context, emptyView);
        statusBar.setIconImage(R.drawable.icon_sad_android);
        // A menu type other than HISTORY or DOWNLOAD leaves the empty-state title unset.
        if (menuType == HistoryOrDownloadType.HISTORY) {
            statusBar.setTitleText(R.string.empty_history_actions);
        } else if (menuType == HistoryOrDownloadType.DOWNLOAD) {
            statusBar.setTitleText(R.string.empty_download_actions);
        }
        // With the empty view set, the list is hidden and the icon and title are shown whenever
        // the adapter has no rows.
        listView.setEmptyView(emptyView);
        // The cursor argument is null, so the list stays empty until a cursor is given to the
        // adapter.
        this.adapter = new HistoryCursortAdapter(context, listView, null, menuType, menuListener);
        listView.setAdapter(adapter);
    }

    final void showActionDialog(Entity entity) {
        // The title stays empty for entities that are neither history nor download records.
        String title = "";
        if (entity instanceof HistoryBo) {
            HistoryBo history = (HistoryBo) entity;
            title = history.getTitle();
        } else if (entity instanceof DownloadBo) {
            DownloadBo download = (DownloadBo) entity;
            title = download.getTitle();
        }
        try {
            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
            // The dialog is shown before its window content is replaced, since an AlertDialog
            // installs its own layout when first shown and would overwrite the custom one.
            dialog.show();
            final Window window = dialog.getWindow();
            window.setContentView(R.layout.signout_dialog);
            // The background, logo and both dividers take the current theme's resources.
            window.findViewById(R.id.dialog_sign_out_layout).setBackgroundColor(ThemeResources.getDialogBackgroundColor(activity));
            window.findViewById(R.id.signout_listitem_logo).setBackgroundResource(ThemeResources.getDialogLogoBackground(activity));
            window.findViewById(R.id.dialog_divider1).setBackgroundResource(ThemeResources.getDividerBackground(activity));
            window.findViewById(R.id.dialog_divider2).setBackgroundResource(ThemeResources.getDividerBackground(activity));
            final int textColor = activity.getResources().getColor(ThemeResources.getPrimaryTextColorRes(activity));
            TextView titleView = (TextView) window.findViewById(R.id.title_text);
            TextView titleTitle = (TextView) window.findViewById(R.id.window_title);
            titleTitle.setText(title);
            titleTitle.setTextColor(textColor);
            // The message depends on the activity's current tab: the history text on tab_history,
            // and the download text on any other tab.
            titleView.setText("tab_history".equals(activity.currentTab) ? R.string.delete_history_item : R.string.delete_download_item);
            TextView deleteTextView = (TextView) window.findViewById(R.id.signout_textview);
            deleteTextView.setText(R.string.delete_item);
            deleteTextView.setBackgroundResource(ThemeResources.getButtonBackground(activity));
            // Delete removes the entity through the activity and closes the dialog; cancel only
            // closes it.
            deleteTextView.setOnClickListener(new HistoryDeleteClickListener(this, entity, dialog));
            TextView cancelTextView = (TextView) window.findViewById(R.id.cancel_textview);
            cancelTextView.setBackgroundResource(ThemeResources.getButtonBackground(activity));
            cancelTextView.setOnClickListener(new HistoryDialogCancelListener(this, dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAtBottom() {
        // Both scroll callbacks report false, because this list has no paging.
        return false;
    }

    @Override
    public boolean isAtTop() {
        return false;
    }

    public View getView() {
        return view;
    }

    public CursorAdapter getAdapter() {
        return adapter;
    }

    public EmptyStateView getStatusBar() {
        return statusBar;
    }
}
