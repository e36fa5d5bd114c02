/*
 * Forwards an item click to onItemClicked only if more than 800 ms have passed since the last
 * forwarded click; clicks inside that window are dropped, not queued.
 */
package cn.ralvonex.android.listener;

import android.view.View;
import android.widget.AdapterView;

public abstract class ThrottledItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Starts at 0, so the first click passes.
     */
    private long lastClickTime = 0;
 
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         long currentTime = System.currentTimeMillis();
         // Only accepted clicks reset the timer. Clicks at 0, 500 and 900 ms: 500 is dropped (500
         // ≤ 800), and 900 passes (900 > 800).
         if (currentTime - lastClickTime > 800) { // 800ms内不能重复点击
             lastClickTime = currentTime;
             onItemClicked(parent, view, position, id);
         }
    }  
 
    public abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);
}
