/*
 * Gallery that tells an OnHelpimFlipEventListener about every fling.
 */
package cn.ralvonex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import cn.ralvonex.android.module.OnHelpimFlipEventListener;

public class HelpGallery extends Gallery{
	
	public HelpGallery(Context context) {
		super(context);
	}

	public HelpGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private int sh;
	private int page_num=0;
	private OnHelpimFlipEventListener listener;
	/**
	 * Must be called before the first fling, since onFling uses the listener without a null check.
	 */
	public void init(OnHelpimFlipEventListener listener){
		this.listener=listener;
	}
	@Override
	//fling(轻弹)  ,Gallery滑屏的监听事件
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// super is not called, so Gallery's own fling scrolling does not run.
		listener.onHelpimFliped();
		return false;
	}

}
