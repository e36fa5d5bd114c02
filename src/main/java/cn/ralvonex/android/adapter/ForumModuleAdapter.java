/*
 * Grid adapter for a list of entities drawn as two kinds of cell. A ForumModule becomes a title
 * cell that shows the module name, and any other entity is treated as a MoreItem cell. Each built
 * view is tagged with its entity. Each MoreItem cell also gets a one-shot layout listener. That
 * listener copies the height of the grid child at the previous position, so the cell matches its
 * neighbour. A null list gives a count of zero.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;

import java.util.List;

public class ForumModuleAdapter extends BaseAdapter {
    private static final String TAG = ForumModuleAdapter.class.getSimpleName();
    private final Context context;
    private final LayoutInflater inflater;
    private final List<Entity> items;
    /**
     * Package-visible so ItemHeightLayoutListener can read grid children and the first visible
     * position.
     */
    final GridView gridView;

    public ForumModuleAdapter(Context context, List<Entity> items, GridView gridView) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 0 for ForumModule and 1 for anything else. Values must stay below getViewTypeCount's
     * 2 so the grid hands back a recycled view of the same kind.
     */
    public int getItemViewType(int position) {
        Entity entity = items.get(position);
        if (entity instanceof ForumModule)
            return 0;
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        switch (getItemViewType(position)) {
            case 0:
                if (view == null) {
                    // Inflated without a parent; a recycled view of the same type is reused as is.
                    view = this.inflater.inflate(R.layout.module_center_title, null);
                }
                TextView moduleName = (TextView) view.findViewById(R.id.module_center_title);
                ForumModule forumModule = (ForumModule) getItem(position);
                moduleName.setText(forumModule.getName());
                view.setTag(forumModule);
                break;
            case 1:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.module_center_item, null);
                }
                // Every non-ForumModule entity is cast to MoreItem, so the list may hold only
                // these two kinds or a ClassCastException is thrown.
                MoreItem moreItem = (MoreItem) getItem(position);
                view.setTag(moreItem);
                // A new listener is added on each bind, recycled views included; each one removes
                // itself after its first global layout pass.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ItemHeightLayoutListener(this, position, view));
                break;
            default:
                break;
        }
        return view;
    }

}
