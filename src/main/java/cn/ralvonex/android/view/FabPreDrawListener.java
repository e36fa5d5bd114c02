/*
 * One-shot hook that delays a toggle of the floating action button until just before its next
 * draw, passing the stored animate and hide flags.
 */
package cn.ralvonex.android.view;

import android.view.ViewTreeObserver;

class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FloatingActionButton button;
    
    final boolean animate;
    
    final boolean hide;
    
    FabPreDrawListener(FloatingActionButton button, boolean animate, boolean hide) {
        this.button = button;
        this.animate = animate;
        this.hide = hide;
    }
    
    @Override
    public boolean onPreDraw() {
        final ViewTreeObserver vto = button.getViewTreeObserver();
        // Removing a listener from an observer that is no longer alive throws, hence the check;
        // removing first keeps the toggle from running again on later frames.
        if (vto.isAlive()) {
            vto.removeOnPreDrawListener(this);
        }
        
        button.toggle(animate, hide, true);
        
        // Now return true so that the pre-draw continues
        return true;
    }
    
}
