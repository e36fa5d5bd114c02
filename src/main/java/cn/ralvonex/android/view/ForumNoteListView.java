/*
 * Shows forum notes through a ForumNoteListViewAdapter and reuses EntityListView's static helpers
 * for its background and divider. Each setNoteEntitys call with a non-null list builds a new
 * adapter, which getEntitys and notifyDataSetChanged then read.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import cn.ralvonex.android.adapter.ForumNoteListViewAdapter;
import cn.ralvonex.bo.Entity;

import java.util.List;

/**
 * 自定义CommonNoteListView 代码调用
 */
public class ForumNoteListView extends ListView {
    public ForumNoteListView(Context context) {
        super(context);
    }

    public ForumNoteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Latest adapter built by setNoteEntitys; a null list detaches it from the view but leaves
     * this field set, so getEntitys still returns the old notes.
     */
    ForumNoteListViewAdapter adapter;

    public ForumNoteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化列表
     */
    public void initDivider() {
        EntityListView.initList(this);
    }

    /**
     * 设置帖子列表Entity
     */
    public void setNoteEntitys(final List<Entity> notes, boolean showTime, OnClickListener listener) {
        if(notes!=null){
        	 adapter=new ForumNoteListViewAdapter(getContext(), notes, showTime, listener);
             this.setAdapter(adapter);
        }else{
        	this.setAdapter(null);
        }
    }
    
    
    /**
     * 获取entity
     */
    public List<Entity> getEntitys(){
    	// Returns null until some setNoteEntitys call has received a non-null list.
    	return adapter==null?null:adapter.getEntitys();
    }

    /**
     * 设置帖子列表Entity
     */
    public ForumNoteListViewAdapter setNoteEntitys(final List<Entity> notes, OnClickListener listener) {
        if (notes == null) {
            this.setAdapter(null);
            return null;
        }
         
        // This overload always shows times, matching a showTime of true in the three-argument
        // form.
        adapter=new ForumNoteListViewAdapter(getContext(), notes, true, listener);
        this.setAdapter(adapter);
        
        return adapter;
    }
    
    public void notifyDataSetChanged(){
    	if(adapter!=null){
    		adapter.notifyDataSetChanged();
    	}
    }
}
