/*
 * Gives the floating action button a circular outline anchored at the top-left corner, sized from
 * fab_size_normal when its type is 0 and from fab_size_mini otherwise.
 */
package cn.ralvonex.android.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import cn.ralvonex.android.R;

class FabOutlineProvider extends ViewOutlineProvider {
    final FloatingActionButton button;
    
    FabOutlineProvider(FloatingActionButton fab) {
        super();
        this.button = fab;
    }
    
    @Override
    public void getOutline(View view, Outline outline) {
        int size = button.getDimension(button.type == 0 
                ? R.dimen.fab_size_normal : R.dimen.fab_size_mini);
        outline.setOval(0, 0, size, size);
    }
    
}
