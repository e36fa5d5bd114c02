/*
 * Wraps ArrayAdapter for Entity items so a caller can adjust each row after the base class builds
 * it. The constructors pass straight to ArrayAdapter. getView and getDropDownView let the
 * superclass inflate and fill the view, then hand it, the adapter and the entity at that position
 * to an optional listener. With no listener set, rows look as the plain ArrayAdapter makes them.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.ralvonex.bo.Entity;

import java.util.List;

/**
 * 
 * 自实现数组适配器
 * 
 * <p>
 * 提供Holder回调接口
 * </p>
 * 
 */
public class EntityArrayAdapter extends ArrayAdapter<Entity> {

    public EntityArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public EntityArrayAdapter(Context context, int resource, Entity[] objects) {
        super(context, resource, objects);
    }

    public EntityArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public EntityArrayAdapter(Context context, int resource, int textViewResourceId, Entity[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public EntityArrayAdapter(Context context, int resource, int textViewResourceId, List<Entity> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public EntityArrayAdapter(Context context, int resource, List<Entity> objects) {
        super(context, resource, objects);
    }

    /**
     * Callbacks run after the base view is built; source is the adapter, so one listener can serve
     * several adapters.
     */
    public static interface OnEntityArrayAdapterHolderListener {
        void OnSetView(Object source, View view, Entity entity);

        void OnSetDropDownView(Object source, View view, Entity entity);
    }

    /**
     * Optional; while null, both view methods return the superclass views unchanged.
     */
    private OnEntityArrayAdapterHolderListener listener;

    public void setOnEntityArrayAdapterHolderListener(OnEntityArrayAdapterHolderListener listener) {
        this.listener = listener;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        if (view != null) {
            // 设置实体
            Entity entity = getItem(position);
            if (listener != null) {
                listener.OnSetDropDownView(this, view, entity);
            }
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the view and sets its text before the listener can
        // change it.
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            // 设置实体
            Entity entity = getItem(position);
            if (listener != null) {
                listener.OnSetView(this, view, entity);
            }
        }
        return view;
    }

}
