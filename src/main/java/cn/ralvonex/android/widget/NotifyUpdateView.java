/*
 * Shows a status banner that slides in with a message chosen from a count or a negative status
 * code, then schedules follow-up work. init() inflates the layout into this frame and loads both
 * animations with fixed durations. showUpdate() makes the root visible, sets the text, starts the
 * show animation and posts a ListViewRunnable after displayDuration. hide() starts the hide
 * animation and posts a HideProgressRunnable after hideDuration.
 */
package cn.ralvonex.android.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.log.Logger;

public class NotifyUpdateView extends FrameLayout implements View.OnTouchListener {

    /**
     * Milliseconds. Used both as the length of the hide animation and as the delay before
     * HideProgressRunnable is posted to run.
     */
    private int hideDuration = 1000;

    private int showDuration = 400;

    /**
     * Milliseconds from the start of the show animation until ListViewRunnable runs.
     */
    private int displayDuration = 1000;

    private Context context;

    private TextView messageView;

    private Animation hideAnimation, showAnimation;
    
    View rootView;

    public NotifyUpdateView(Context context) {
        super(context);
        // init uses its own context parameter, so it works even though the field is assigned only
        // after it returns.
        init(context);
        this.context = context;
    }

    public NotifyUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    public NotifyUpdateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        this.context = context;
    }

    private void init(Context context) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this frame itself, so rootView is this view.
        rootView = layoutInflater.inflate(R.layout.list_notify_update2, this, true);

        messageView = (TextView) rootView.findViewById(R.id.list_notify_text_id);

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.push_down_in);
        showAnimation.setDuration(showDuration);

        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
        hideAnimation.setDuration(hideDuration);
    }

    /**
     * A newSize of -1 shows nothing. A positive count picks one of two strings by accountType (1
     * versus any other value), and 0 or -2 to -5 pick fixed messages. For example, showUpdate(2,
     * 5) formats gift_update_count with "5". Any other negative value still shows and animates,
     * with the previous text left in place.
     */
    public void showUpdate(int accountType, int newSize) {
        if (newSize != -1) {
            rootView.setVisibility(View.VISIBLE);
            if (newSize > 0) {
                if (accountType == 1)
                    messageView.setText(context.getString(R.string.update_count, String.valueOf(newSize)));
                else
                    messageView.setText(context.getString(R.string.gift_update_count, String.valueOf(newSize)));
            } else if (newSize == 0) {
                messageView.setText(R.string.no_update_count);
            } else if (newSize == -2) {
                messageView.setText(R.string.recent_inform);
            } else if (newSize == -3) {
                messageView.setText(context.getString(R.string.server_timeorder_connect));
            } else if (newSize == -4) {
                messageView.setText(context.getString(R.string.server_error_connect));
            } else if (newSize == -5) {
                messageView.setText(context.getString(R.string.parser_json_error));
            }
            messageView.startAnimation(showAnimation);
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new ListViewRunnable(this), displayDuration);
        }
    }

    public void hide() {
        // Skips only when the view is GONE; a view that is INVISIBLE still runs the animation and
        // the delayed runnable.
        if (rootView.getVisibility() != GONE) {
            rootView.startAnimation(hideAnimation);
            Handler handler = new Handler();
            handler.postDelayed(new HideProgressRunnable(this), hideDuration);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only logs, and returning false leaves the event unconsumed. Nothing in this class
        // registers it as a touch listener.
        Logger.log("NotifyUpdateView", "samtest.... onTouch... Listener..");
        return false;
    }

}
