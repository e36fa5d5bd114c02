/*
 * When an animation ends, hides the given floating image view and removes it from the window
 * manager.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

class FloatingViewDismissListener extends com.nineoldandroids.animation.AnimatorListenerAdapter  {
	final NoteContentActivity activity;
	final ImageView floatingView;
	
	FloatingViewDismissListener(NoteContentActivity context,ImageView view) {
		activity = context;
		floatingView = view;
	}

	/**
	 * Hides the floating view and removes it from the window.
	 */
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator source) {
        final WindowManager wm = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        // Any failure, such as the view no longer being attached to the window, is printed and
        // swallowed so the animation callback does not throw.
        try {
            floatingView.setVisibility(View.GONE);
            wm.removeView(floatingView);
        } catch (final Throwable e) {
            e.printStackTrace();
        }
	}
}
