/*
 * Shows rows from a Cursor as either browsing history or offline downloads, chosen once by the
 * type passed to the constructor. newView inflates one row layout and keeps a HistoryViewHolder in
 * its tag. bindView turns the cursor row into a HistoryBo or DownloadBo, fills the row through
 * bindHistoryView or bindDownloadView, and tags the clickable views with that item. onClick, the
 * listener for the action button and the row area, reads the item back from the tag and throttles
 * rapid clicks. For downloads it reports STOP or UPDATE, and for history it starts an offline
 * download of a note, notifying the HistoryMenuListener.
 */
package cn.ralvonex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.download.DownloadController;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Column;
import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.util.EntityConverter;
import cn.ralvonex.util.UiHelper;

public class HistoryCursortAdapter extends CursorAdapter implements
        View.OnClickListener {
    /**
     * Decides which binder and which click branch the adapter uses, for all rows.
     */
    public enum HistoryOrDownloadType {
        DOWNLOAD, HISTORY;
    }

    /**
     * Actions passed to HistoryMenuListener; onClick here sends STOP, UPDATE and DOWNLOAD.
     */
    public enum MenuType {
        OPEN, DOWNLOAD, DELETE, UPDATE, STOP;
    }

    private final HistoryOrDownloadType historyOrDownloadType;

    private final ListView listView;
    private final Activity activity;
    private final HistoryMenuListener menuListener;

    public HistoryCursortAdapter(Activity activity, ListView listView,
            Cursor c, HistoryOrDownloadType historyOrDownloadType,
            HistoryMenuListener menuListener) {
        // The true flag asks CursorAdapter to requery automatically when the cursor's content
        // changes.
        super(activity, c, true);
        this.historyOrDownloadType = historyOrDownloadType;
        this.listView = listView;
        this.activity = activity;
        this.menuListener = menuListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
	    // The holder is built once here, so bindView never has to look the views up again.
	    View view =  View.inflate(context, R.layout.list_item_download,
                null);
	    HistoryViewHolder viewHolder = new HistoryViewHolder();
	    viewHolder.titleView = (TextView) view.findViewById(R.id.tv_download_title);
        viewHolder.completeLayout = view
                .findViewById(R.id.downloadcompletelayout);
        viewHolder.progressLayout = view
                .findViewById(R.id.downloadprossimagelayout);
        viewHolder.sizeView = (TextView) view.findViewById(R.id.downloadsize);
        viewHolder.statusView = (TextView) view.findViewById(R.id.statusmsg);
        viewHolder.detailView = (TextView) view.findViewById(R.id.channel);
        viewHolder.rootLayout = view.findViewById(R.id.actinlayout);
        viewHolder.actionButton = (TextView) view
                .findViewById(R.id.buttonact);
        viewHolder.progressBar = (ProgressBar) view
                .findViewById(R.id.downloadpross);
        // This uses the same id as sizeView, so statusTextView and sizeView refer to one view.
        viewHolder.statusTextView = (TextView) view
                .findViewById(R.id.downloadsize);
        viewHolder.actionLayout = view.findViewById(R.id.divider);
	    
        view.setTag(viewHolder);
	    return view;
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        Object object = null;
        HistoryViewHolder holder = (HistoryViewHolder) v.getTag();
        // Button state, listeners and the complete layout are reset on every bind, because a
        // recycled row may still carry the disabled or hidden state of its last item.
        holder.actionButton
                .setEnabled(true);
        holder.rootLayout.setOnClickListener(this);
        holder.actionButton.setOnClickListener(this);
        holder.completeLayout
                .setVisibility(View.VISIBLE);

        // Colors are resolved from the current theme on each bind, so rows follow a theme switch.
        int resId = ThemeResources.getPrimaryTextColor(activity);
        int resGrayId = ThemeResources.getSecondaryTextColor(activity);
        int mainColor = activity.getResources().getColor(resId);
        int grayColor = activity.getResources().getColor(resGrayId);
        holder.titleView.setTextColor(mainColor);
        holder.statusView.setTextColor(grayColor);
        holder.detailView.setTextColor(grayColor);
        holder.actionLayout.setBackgroundResource(ThemeResources.getDividerDrawable(activity));

        // onClick reads the item from the tag of the clicked button or, for history, row area. The
        // row keeps the item under the keyed tag so the holder in its plain tag survives.
        if (historyOrDownloadType == HistoryOrDownloadType.HISTORY) {
            // fromCursor reads the row the cursor currently points at.
            object = HistoryBo.fromCursor(cursor);
            bindHistoryView(v, (HistoryBo) object);
            holder.actionButton.setTag(object);
            holder.rootLayout.setTag(object);
            v.setTag(R.layout.list_item_download, object);
        } else {
            // In download mode the row area gets no item tag, only the button and the row itself.
            object = DownloadBo.fromCursor(cursor);
            bindDownloadView(v, (DownloadBo) object);
            holder.actionButton.setTag(object);
            v.setTag(R.layout.list_item_download, object);
        }
        v.setBackgroundResource(ThemeResources.getListItemBackground(activity));
    }

    /**
     * Types 0 and 6 are read as forum notes and show their category name, and type 5 is read as a
     * column and shows its author. For any other type the detail line stays empty. The progress
     * and size views are hidden because a history row has no download progress.
     */
    private void bindHistoryView(View v, HistoryBo historyBo) {
        HistoryViewHolder holder = (HistoryViewHolder) v.getTag();
        holder.titleView.setText(historyBo.getTitle());
        holder.detailView.setText("");
        holder.statusView.setVisibility(View.GONE);
        if (historyBo.getType() == 0) {
            // Expects toEntity to return a ForumNote for this type; any other result throws
            // ClassCastException here.
            ForumNote note = (ForumNote) EntityConverter.toEntity(historyBo);
            if (!TextUtils.isEmpty(note.getCategoryName())) {
                holder.detailView.setText(String.format(activity
                        .getResources().getString(R.string.note_from_board), note.getCategoryName()));
            }
        } else if (historyBo.getType() == 6) {
            ForumNote note = (ForumNote) EntityConverter.toEntity(historyBo);
            if (!TextUtils.isEmpty(note.getCategoryName())) {
                holder.detailView.setText(String.format(activity
                        .getResources().getString(R.string.note_from_board), note.getCategoryName()));
            }
        } else if (historyBo.getType() == 5) {
            Column column = (Column) EntityConverter.toEntity(historyBo);
            if (!TextUtils.isEmpty(column.getAuthorName())) {
                holder.detailView.setText(String.format(activity
                        .getResources().getString(R.string.note_from_board), column.getAuthorName()));
            }
        }
        holder.progressLayout.setVisibility(View.GONE);
        holder.sizeView.setVisibility(View.GONE);
    }

    /**
     * Resets text and colors and fills the detail line by type. It then sets the progress bar and
     * the action button from the download state.
     */
    private void bindDownloadView(View v, DownloadBo downloadBo) {
        HistoryViewHolder holder = (HistoryViewHolder) v.getTag();
        int resId = ThemeResources.getPrimaryTextColor(activity);
        int resGrayId = ThemeResources.getSecondaryTextColor(activity);
        int mainColor = activity.getResources().getColor(resId);
        int grayColor = activity.getResources().getColor(resGrayId);
        holder.statusView.setTextColor(grayColor);
        holder.titleView.setTextColor(mainColor);
        holder.titleView.setText(downloadBo.getTitle());
        holder.detailView.setText("");
        holder.statusView.setVisibility(View.GONE);

        // Types 0 and 6 take the category straight from the DownloadBo, while type 5 is converted
        // to a Column for its author.
        if (downloadBo.getType() == 0) {
            if (!TextUtils.isEmpty(downloadBo.getCategoryName())) {
                holder.detailView.setText(String.format(activity
                        .getResources().getString(R.string.note_from_board),
                        downloadBo.getCategoryName()));
            }
        } else if (downloadBo.getType() == 5) {
            Column column = (Column) EntityConverter.toEntity(downloadBo);
            if (!TextUtils.isEmpty(column.getAuthorName())) {
                holder.detailView.setText(String.format(activity
                        .getResources().getString(R.string.note_from_board),
                        column.getAuthorName()));
            }
        } else if (downloadBo.getType() == 6) {
            if (!TextUtils.isEmpty(downloadBo.getCategoryName())) {
                holder.detailView.setText(String.format(activity
                        .getResources().getString(R.string.note_from_board),
                        downloadBo.getCategoryName()));
            }
        }

        holder.completeLayout
                .setVisibility(View.GONE);
        holder.progressLayout
                .setVisibility(View.VISIBLE);
        holder.sizeView.setVisibility(View.VISIBLE);

        // The bar runs from 0 to the page count, with the current page as progress: for 10 pages
        // at page 4 it is 40% full.
        int max = downloadBo.getPageCount();
        holder.progressBar.setMax(max);
        holder.progressBar.setProgress(downloadBo.getPageIndex());
        // The button is enabled and its normal background restored before the state checks, since
        // only some states disable it again.
        holder.actionButton.setEnabled(true);
        holder.actionButton
                .setBackgroundResource(R.drawable.download_bg_selector);
        // Completion is checked first, so a row flagged complete shows as complete whatever its
        // stored state is.
        if (downloadBo.getDownloadState() == DownloadStateEnum.COMPLETED
                || downloadBo.isDownloadCompleted()) {
            holder.completeLayout
                    .setVisibility(View.VISIBLE);
            holder.progressLayout
                    .setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.GONE);
            holder.statusTextView.setText(R.string.download_downloading);
            // With new pages the button offers an update; otherwise it shows the open label but is
            // disabled and darkened.
            if (downloadBo.isHasNew()) {
                holder.actionButton.setText(R.string.download_update);
            } else {
                holder.actionButton.setText(R.string.download_openbtn);
                holder.actionButton
                        .setEnabled(false);
                holder.actionButton
                        .setBackgroundResource(R.drawable.ta_button_dark);
            }

        } else if (downloadBo.getDownloadState() == DownloadStateEnum.DOWNLOADING) {
            // A running download offers stop, and onClick then sends STOP.
            holder.actionButton
                    .setText(R.string.download_stop);
            holder.statusTextView.setText(R.string.download_downloading);
        } else if (downloadBo.getDownloadState() == DownloadStateEnum.READY) {
            // A queued download cannot be acted on, so the button is disabled while it waits.
            holder.actionButton.setEnabled(false);
            holder.actionButton
                    .setBackgroundResource(R.drawable.ta_button_dark);

            holder.actionButton
                    .setText(R.string.download_waiting);
            holder.statusTextView
                    .setText(R.string.download_wait_for_download);
        } else if (downloadBo.getDownloadState() == DownloadStateEnum.STOPED) {
            // Stopped and failed rows both offer the download action again, and onClick sends
            // UPDATE for either.
            holder.actionButton
                    .setText(R.string.download);
            holder.statusTextView.setText(R.string.download_stoped);
        } else if (downloadBo.getDownloadState() == DownloadStateEnum.FAILED) {
            // A failed row looks like a stopped one except for its status text.
            holder.actionButton
                    .setText(R.string.download);
            holder.statusTextView
                    .setText(R.string.download_error);
        }

    }

    /**
     * Set by onClick when an action is accepted. A ClearFlagRunnable is posted 500 ms later, and
     * while the flag is set, further clicks only show a toast.
     */
    boolean clickBlocked = false;

    @Override
    public void onClick(View view) {
        // The row area and the action button take the same path; the item to act on comes from the
        // clicked view's tag.
        switch (view.getId()) {
            case R.id.actinlayout:
            case R.id.buttonact:
                // The network check comes before the throttle, so an offline click does not start
                // the 500 ms block.
                if (!UiHelper.isNetworkAvailable(activity)) {
                    UiHelper.showToastResId(activity, R.string.network_not_available);
                    return;
                }

                if (clickBlocked == true) {
                    UiHelper.showToast(activity, "亲，你操作太快啦");
                    return;
                }
                clickBlocked = true;
                // A Handler made without a Looper uses the calling thread's Looper, the UI thread
                // for a click, so the runnable runs there after 500 ms.
                Handler handler = new Handler();
                handler.postDelayed(new ClearFlagRunnable(this), 500);

                // This is the item that bindView stored on the clicked view.
                Object object = view.getTag();
                // In download mode only the action button carries a DownloadBo tag, so a click on
                // the row area does nothing past the throttle.
                if (historyOrDownloadType == HistoryOrDownloadType.DOWNLOAD) {
                    if (object != null && object instanceof DownloadBo) {
                        DownloadBo downloadInfo = (DownloadBo) object;
                        // This cast holds because in download mode only the TextView action button
                        // carries a DownloadBo tag.
                        TextView actionView = (TextView) view;
                        // The button text flips to the next action at once, before the listener
                        // acts, and stays that way until the row is rebound. DOWNLOADING sends
                        // STOP. STOPED and FAILED send UPDATE. COMPLETED or flagged complete with
                        // new pages sends UPDATE without changing the text. Other states do nothing
                        // beyond the click block.
                        if (downloadInfo.getDownloadState() == DownloadStateEnum.DOWNLOADING) {
                            actionView.setText(R.string.download);
                            if (menuListener != null)
                                menuListener.onMenuAction(historyOrDownloadType,
                                        MenuType.STOP, downloadInfo);
                        } else if (downloadInfo.getDownloadState() == DownloadStateEnum.STOPED
                                || downloadInfo.getDownloadState() == DownloadStateEnum.FAILED) {
                            actionView.setText(R.string.download_stop);
                            if (menuListener != null)
                                menuListener.onMenuAction(historyOrDownloadType,
                                        MenuType.UPDATE, downloadInfo);
                        } else if ((downloadInfo.getDownloadState() == DownloadStateEnum.COMPLETED
                                || downloadInfo.isDownloadCompleted())
                                && downloadInfo.isHasNew()) {

                            if (menuListener != null)
                                menuListener.onMenuAction(historyOrDownloadType,
                                        MenuType.UPDATE, downloadInfo);
                        }

                    }
                } else if (historyOrDownloadType == HistoryOrDownloadType.HISTORY) {
                    if (object != null && object instanceof HistoryBo) {
                        HistoryBo bo = (HistoryBo) object;
                        // A HistoryBo is turned into an Entity and only CommonNoteBase entities go
                        // on to download. For any other entity, break leaves the switch and the
                        // listener is not called.
                        Entity entity = EntityConverter.toEntity(bo);
                        // only notes can be downloaded for offline reading
                        if (entity == null || !(entity instanceof CommonNoteBase)) {
                            break;
                        }
                        DownloadBo downloadBo = EntityConverter.toDownloadBo(entity);

                        // Page count and index are raised to at least 1: a count of 0 and an index
                        // of 0 both become 1 before the download starts.
                        if (downloadBo.getPageCount() < 1)
                            downloadBo.setPageCount(1);
                        if (downloadBo.getPageIndex() < 1)
                            downloadBo.setPageIndex(1);

                        // Starts the offline download with the converted DownloadBo and a new
                        // ConfigPreferences for this activity.
                        DownloadController.downloadOffline(activity, new ConfigPreferences(activity), downloadBo);
                    }
                    // Reached after a download starts, and also when the tag is not a HistoryBo,
                    // in which case the object passed is whatever the tag held, possibly null.
                    if (menuListener != null)
                        menuListener.onMenuAction(historyOrDownloadType,
                                MenuType.DOWNLOAD, (Entity) object);
                }
                break;

            default:
                break;
        }
    }

}
