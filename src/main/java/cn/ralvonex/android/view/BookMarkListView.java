/*
 * A ListView of bookmark entities that keeps one BookMarkListViewAdapter for the current list
 * object. setEntitys builds a new adapter when it receives a different list object. For the same
 * list it only re-notifies the existing adapter, so callers that change that list in place can
 * also call notifyDataSetChanged.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.ralvonex.android.adapter.BookMarkListViewAdapter;
import cn.ralvonex.bo.Entity;

import java.util.List;

/**
 * 书签列表类
 *
 * @see ListView
 *
 */
public class BookMarkListView extends ListView {

    private List<Entity> entitys;

    private BookMarkListViewAdapter adapter;

    /**
     * @param context 上下文
     */
    public BookMarkListView(Context context) {
        super(context);
    }

    /**
     * @param context 上下文
     * @param attrs 属性参数
     */
    public BookMarkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context 上下文
     * @param attrs 属性参数
     * @param defStyle 预定义风格
     */
    public BookMarkListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 列表初始化
     */
    public void initDivider() {
        EntityListView.initList(this);
    }

    /**
     * 设置节点
     * @param entitys 节点
     */
    public void setEntitys(List<Entity> entitys) {
        // Null only detaches the adapter. The old list and adapter fields stay, so passing the
        // same list again reattaches that adapter.
        if (entitys == null) {
            this.setAdapter(null);
        } else {
            // Compares lists by identity, not equals, so an equal but distinct list still gets a
            // new adapter.
            if (adapter == null || this.entitys == null || this.entitys != entitys) {
                this.entitys = entitys;
                adapter = new BookMarkListViewAdapter(getContext(), entitys);
                this.setAdapter(adapter);
            } else {
                if (this.getAdapter() == null) {
                    this.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 数据改变刷新
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
