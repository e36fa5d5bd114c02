/*
 * Serves one page of a shared emotion list to a grid. The page number fixes an offset of page ×
 * 24, and the count, the items and the ids are all computed from that offset.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

/**
 * 表情分页的适配器: page p shows the emotions p*24 .. p*24+23 of the list; each item is a map
 * holding one emotion key and its drawable id.
 */
public class EmotionAdapter extends BaseAdapter {
    private static final int PAGE_SIZE = 24;
    private final Context context;
    private final List<Map<String, Integer>> emotions;
    private final int start;

    public EmotionAdapter(Context context, List<Map<String, Integer>> emotions, int page) {
        this.context = context;
        this.emotions = emotions;
        this.start = page * PAGE_SIZE;
    }

    @Override
    public int getCount() {
        // The last page may be partial: with 50 emotions, page 2 starts at 48 and shows 2 items. A
        // page past the end shows 0 rather than a negative count.
        return Math.max(0, Math.min(PAGE_SIZE, emotions.size() - start));
    }

    @Override
    public Map<String, Integer> getItem(int position) {
        return emotions.get(start + position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list indices, so they stay unique across pages.
        return start + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Each map is expected to hold one entry; if it holds several, the last drawable iterated
        // is the one shown.
        for (Integer resId : getItem(position).values()) {
            imageView.setImageResource(resId);
        }
        return imageView;
    }
}
