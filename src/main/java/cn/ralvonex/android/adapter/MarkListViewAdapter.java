/*
 * Binds history, bookmark and collection records to collectitem rows. setTitle chooses which
 * fields to fill from the entity's type. When a CommandPopupWindow is set before rows are bound,
 * tapping a row's icon opens that window anchored to the icon, for that row's entity. The list
 * must not be null, because getCount, getItem and getView use it directly.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.util.RalvonexResUtils;
import cn.ralvonex.android.window.CommandPopupWindow;
import cn.ralvonex.bo.CollectBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.bo.MarkBo;
import cn.ralvonex.util.DateUtils;

import java.util.List;

public class MarkListViewAdapter extends BaseAdapter {

    private Context context;
    private List<Entity> entitys;
    /**
     * While this is null, getView sets no click listener on the icon.
     */
    private CommandPopupWindow popupWindow;

    public MarkListViewAdapter(Context context, List<Entity> entitys) {
        this.context = context;
        this.entitys = entitys;
    }

    public void setCommandPopupWindow(CommandPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public int getCount() {
        return entitys.size();
    }

    public Object getItem(int position) {
        return entitys.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(this.context, R.layout.collectitem, null);
        }

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView writer = (TextView) view.findViewById(R.id.writer);
        TextView time = (TextView) view.findViewById(R.id.time);
        title.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemTitleColorRes(context)));
        writer.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemAuthorColorRes(context)));
        time.setTextColor(context.getResources().getColor(StyleUtils.getTextColorRes(context)));
        final ImageView image = (ImageView) view.findViewById(R.id.icon);
        final Entity entity = entitys.get(position);
        // The listener is created again on each bind, so a recycled icon refers to the entity now
        // in its row.
        if (popupWindow != null) {
            image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The captured image is the anchor, and the captured entity is what the window
                    // acts on.
                    popupWindow.show(image, entity);
                }
            });
        }

        setTitle(entity, title, writer, time, image);

        view.setBackgroundResource(StyleUtils.getListItemBgRes(context));
        return view;
    }

    /**
     * Each type check stands alone rather than chained with else. If an entity matched more than
     * one type, the later block would overwrite the fields of the earlier one.
     */
    private boolean setTitle(final Entity entity, final TextView title, final TextView writer, final TextView time,
            final ImageView image) {
        boolean handled = false;
        if (entity instanceof HistoryBo) {
            HistoryBo historyBo = (HistoryBo) entity;
            title.setText(historyBo.getTitle());
            // Same rule as in HistoryAdapter: type 3 hides the progress line and type 2 uses the
            // book format.
            if (historyBo.getType() != 3) {
                writer.setVisibility(View.VISIBLE);
                if (historyBo.getType() == 2) {
                    writer.setText(context.getString(R.string.bookhistorycount, historyBo.getPageIndex(),
                            historyBo.getPageCount()));
                } else {
                    writer.setText(context.getString(R.string.historycount, historyBo.getPageIndex(),
                            historyBo.getPageCount()));
                }
            } else {
                writer.setVisibility(View.GONE);
            }
            time.setText(DateUtils.convertDateToString(historyBo.getTimestamp()));
            // Only history records set the type icon here.
            image.setBackgroundResource(RalvonexResUtils.getCollectImageResId(historyBo.getType()));
        }
        if (entity instanceof MarkBo) {
            MarkBo markBo = (MarkBo) entity;
            title.setText(markBo.getTitle());
            // The writer text is cleared when there is no category, so a recycled row does not
            // keep the old category.
            if (TextUtils.isEmpty(markBo.getCategoryName())) {
                writer.setText("");
            } else {
                writer.setText(markBo.getCategoryName());
            }
            // A bookmark shows its collect time in the time field.
            time.setText(DateUtils.convertDateToString(markBo.getCollectTime()));

        }
        if (entity instanceof CollectBo) {
            CollectBo collectBo = (CollectBo) entity;
            title.setText(collectBo.getTitle());
            // Collections swap the two fields: the collect date goes in the writer field and the
            // source, formatted with the author, goes in the time field. A missing author clears
            // the time field.
            writer.setText(DateUtils.convertDateToString(collectBo.getCollectTime()));
            if (TextUtils.isEmpty(collectBo.getAuthor())) {
                time.setText("");
            } else {
                time.setText(context.getString(R.string.collectfrom, collectBo.getAuthor()));
            }
        }
        return handled;
    }

}
