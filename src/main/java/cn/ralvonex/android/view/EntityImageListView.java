/*
 * A ListView of entities drawn by EntityImageListViewAdapter. It keeps the current list object and
 * its adapter, and reuses both while the same list object is passed again. Two setEntitys variants
 * differ only in whether an image index goes to a newly built adapter.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.ralvonex.android.adapter.EntityImageListViewAdapter;
import cn.ralvonex.bo.Entity;

import java.util.List;

/**
 * 通用图片列表组件，图片为左侧，右侧为文字内容。
 *
 * @see ListView
 */
public class EntityImageListView extends ListView {

    private List<Entity> listEntitys;

    private EntityImageListViewAdapter adapter;

    /**
     * @param context 上下文
     */
    public EntityImageListView(Context context) {
        super(context);
    }

    /**
     * @param context 上下文
     * @param attrs 属性参数
     */
    public EntityImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context 上下文
     * @param attrs 属性参数
     * @param defStyle 预定义风格
     */
    public EntityImageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化列表，分界线。
     */
    public void initDivider() {
        EntityListView.initList(this);
    }

    /**
     * 设置数据列表。
     * @param entitys 数据列表
     */
    public void setEntitys(List<Entity> entitys) {
        // Null only detaches the adapter. The fields keep the old list and adapter, so passing the
        // same list later reattaches it.
        if (entitys == null) {
            this.setAdapter(null);
        } else {
            // Compares lists by identity, so a distinct list with equal contents still rebuilds
            // the adapter.
            if (adapter == null || listEntitys == null || listEntitys != entitys) {
                listEntitys = entitys;
                adapter = new EntityImageListViewAdapter(getContext(), listEntitys);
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
     * @return 数据列表
     */
    public List<Entity> getEntityList() {
        // Returns the stored list object itself, which is the one the adapter displays.
        return listEntitys;
    }

    /**
     * @return 列表适配器
     */
    public EntityImageListViewAdapter getEntityImageListViewAdapter() {
        return adapter;
    }

    /**
     * 设置数据列表。
     * @param entitys 数据列表
     * @param imageIndex 图片序号
     */
    public void setEntitys(List<Entity> entitys, int imageIndex) {
        // imageIndex takes effect only when a new adapter is built. Passing the same list with a
        // different index only re-notifies the old adapter.
        if (entitys == null) {
            this.setAdapter(null);
        } else {
            if (adapter == null || listEntitys == null || listEntitys != entitys) {
                listEntitys = entitys;
                adapter = new EntityImageListViewAdapter(getContext(), listEntitys, imageIndex);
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
     * 数据改变，刷新。
     */
    public void notifyDataSetChanged() {
        // Does nothing before the first non-null setEntitys call.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
