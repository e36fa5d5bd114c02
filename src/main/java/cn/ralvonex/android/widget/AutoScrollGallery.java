/*
 * Image gallery that advances by itself on a java.util.Timer, pausing through a running flag while
 * a finger is on it. A fling is turned into a single left or right key step, so one gesture moves
 * one item. Click and selection positions are reduced modulo imageNumber before reaching the
 * listeners, so the adapter may report more items than there are images. setSwitchTime,
 * setImageNumber and both listeners need to be set before start and before the first selection or
 * click.
 */
package cn.ralvonex.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class AutoScrollGallery extends Gallery implements OnTouchListener, OnItemClickListener, OnItemSelectedListener {

	private int imageNumber;
	private int switchTime;
	boolean running = false;
	Handler handler = new GalleryHandler(this);
	private TimerTask switchTask;
	private AdGalleryHelper.OnGalleryClickListener clickListener;
	private AdGalleryHelper.OnGallerySwitchListener switchListener;
	private Timer timer;

	public AutoScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
		this.setOnItemSelectedListener(this);
		this.setOnItemClickListener(this);
		this.setSoundEffectsEnabled(false);
		this.setFocusableInTouchMode(true);
	}

	private boolean isLeftFling(MotionEvent e1, MotionEvent e2) {
		// A fling counts as left when the finger ends more than 50 pixels to the right of where it
		// started, for example 100 to 160; it then sends DPAD_LEFT.
		return e2.getX() > e1.getX() + 50;
	}

	/**
	 * The first delay and the repeat period are both switchTime, which Timer requires to be
	 * positive.
	 */
	public void start() {
		if (timer == null) {
			timer = new Timer();
		}
		if (switchTask == null) {
			switchTask = new SwitchTask(this);
		}
		// Existing timer and task are reused, so start must not be called twice without stop in
		// between: Timer rejects a TimerTask that is already scheduled.
		if (timer != null && switchTask != null) {
			timer.schedule(switchTask, switchTime, switchTime);
		}

	}

	public void stop() {
		if (timer != null) {
			// Both objects are discarded after cancelling, because a cancelled Timer or TimerTask
			// cannot be scheduled again; the next start builds fresh ones.
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (null != switchTask) {
			switchTask.cancel();
			switchTask = null;
		}
		running = false;
	}

	public boolean isRunning() {
		// Needs both a live timer and the running flag; start does not set the flag, only
		// setRunFlag and stop change it.
		return (null != timer && running);
	}

	public int getImageNumber() {
		return imageNumber;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Passing a direction key makes the gallery move one item rather than scroll by the fling
		// velocity.
		onKeyDown(isLeftFling(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (null != clickListener) {
			// With 3 images, adapter position 7 reports image 1; imageNumber of 0 would throw
			// ArithmeticException here.
			clickListener.onGalleryClick(position % imageNumber);
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// No null check, so the switch listener must be set before the first selection event.
		switchListener.onGallerySwitch(position % imageNumber);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	// Auto scrolling pauses while the gallery is being touched.
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Down and move events clear the flag; up or cancel set it again, so a lift ends the
		// pause.
		if (MotionEvent.ACTION_UP != event.getAction() && MotionEvent.ACTION_CANCEL != event.getAction()) {
			setRunFlag(false);
		} else {
			setRunFlag(true);
		}
		// Returning false lets Gallery still handle the touch for scrolling and clicks.
		return false;
	}

	public void setGalleryClickListener(AdGalleryHelper.OnGalleryClickListener listener) {
		clickListener = listener;
	}

	public void setGallerySwitchListener(AdGalleryHelper.OnGallerySwitchListener listener) {
		switchListener = listener;
	}

	public void setImageNumber(int imageNumber) {
		this.imageNumber = imageNumber;
	}

	public void setRunFlag(boolean running) {
		this.running = running;
	}

	public void setSwitchTime(int switchTime) {
		this.switchTime = switchTime;
	}

}
