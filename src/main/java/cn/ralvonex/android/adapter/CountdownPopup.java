/*
 * Shows a centred message popup over an anchor view and closes it from a timer. The constructor
 * builds a CountdownThread and a CountdownHandler, then inflates the view and calls
 * toggleVisibility, which shows the popup and starts the thread. Once per second the thread posts
 * a message to the handler, which calls dismissPopup, and dismissPopup clears running so the
 * thread loop ends. Creating an instance therefore both shows the popup and schedules its closing
 * about a second later.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvonex.android.R;

public class CountdownPopup {

    private PopupWindow popupWindow;

    private final String message;
    private TextView messageView;

    private View contentView;

    private final View anchor;

    private final Context context;

    private Thread timer;

    /**
     * Used only as the message what code that the handler matches; nothing here changes it.
     */
    int countdown = 1;

    /**
     * Loop flag read by CountdownThread; cleared on dismiss so the thread exits after its current
     * sleep.
     */
    boolean running = true;

    Handler handler;

    final SettingsAdapter owner;


    public CountdownPopup(SettingsAdapter owner, Context context, View view, int message) {
        this.owner = owner;
        this.timer = new CountdownThread(this);
        // The handler binds to the constructing thread's Looper, so the constructor must run on a
        // thread that has one.
        this.handler = new CountdownHandler(this);
        this.context = context;
        this.anchor = view;
        this.message = context.getResources().getString(message);

        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.countdownpopup, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageView = (TextView) contentView.findViewById(R.id.countdown_message);
        messageView.setText(message);
        // Called here, so constructing the popup shows it at once.
        toggleVisibility();
    }

    public void toggleVisibility() {
        // A second call while the popup is showing hides it and stops the timer loop instead of
        // showing it again.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            running = false;
        } else {
            if (popupWindow != null) {
                popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            }
            // A thread can be started only once, so showing the popup again starts a new one.
            if (timer.getState() != Thread.State.NEW) {
                timer = new CountdownThread(this);
            }
            running = true;
            timer.start();
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            running = false;
        }
    }
}
