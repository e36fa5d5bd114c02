/*
 * Builds the view shown at one end of a pull-to-refresh layout and switches its arrow, spinner and
 * labels as the owner's state changes. The constructor inflates the layout, picks the start or end
 * label set from the mode, applies any styled background and arrow, then calls applyTheme and
 * reset, so the view starts in the pull state with its sub label worked out. The owner then drives
 * it through onPull, pullToRefresh, releaseToRefresh, refreshing and reset. The refreshing flag
 * decides which label a later setter writes through and which views showInvisibleViews brings
 * back.
 */
package cn.ralvonex.android.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase.AnimationStyle;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase.Mode;
import cn.ralvonex.android.util.ThemeResources;

/**
 * The header or footer of a pull-to-refresh view: an arrow that follows the pull, a spinner while
 * refreshing, a label for the state and a sub label with the last refresh time.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Only PULL_FROM_END gets the footer labels, footer drawable and footer base rotation; every
     * other mode is treated as a header.
     */
    private final Mode mode;
    private final AnimationStyle animationStyle;
    private final ImageView arrowView;
    private final ProgressBar progressView;
    private final TextView textView;
    private final TextView subTextView;
    /**
     * Pixel height from the dimension resource; the owner uses it as the layout's height and as
     * the pull distance past which release-to-refresh begins.
     */
    private final int contentSize;

    /**
     * The labels are kept so that reset and the state methods can write them again; the setters
     * below replace them.
     */
    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;
    /**
     * When not empty, shown in place of the relative refresh time.
     */
    private CharSequence lastUpdatedLabel;
    /**
     * Time of the last finished refresh in epoch milliseconds; it stays 0 until setRefreshTime is
     * called, and then no time is shown.
     */
    private long refreshTime;
    /**
     * Set by refreshing() and cleared only by reset().
     */
    private boolean refreshing;

    public LoadingLayout(Context context, Mode mode, AnimationStyle animationStyle, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.animationStyle = animationStyle;
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        arrowView = (ImageView) findViewById(R.id.pull_to_refresh_image);
        progressView = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        textView = (TextView) findViewById(R.id.pull_to_refresh_text);
        subTextView = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
        contentSize = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_height);

        if (mode == Mode.PULL_FROM_END) {
            pullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
            refreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
            releaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
        } else {
            pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
            refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
            releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        }
        if (attrs != null) {
            if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
                setBackgroundDrawable(attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground));
            }
            // The end-specific drawable wins over the shared ptrDrawable; if neither is set the
            // drawable is null and the inflated image stays.
            int drawableIndex = mode == Mode.PULL_FROM_END ? R.styleable.PullToRefresh_ptrDrawableEnd
                    : R.styleable.PullToRefresh_ptrDrawableStart;
            Drawable arrow = attrs.hasValue(drawableIndex) ? attrs.getDrawable(drawableIndex)
                    : attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
            if (arrow != null) {
                arrowView.setImageDrawable(arrow);
            }
        }
        // reset runs last so the view starts with the pull label, the arrow showing, the spinner
        // gone and the sub label computed.
        applyTheme();
        reset();
    }

    public final int getContentSize() {
        return contentSize;
    }

    final boolean isRefreshing() {
        return refreshing;
    }

    /** The arrow points the way to pull: down in the header, up in the footer. */
    private float baseRotation() {
        return mode == Mode.PULL_FROM_END ? 0f : 180f;
    }

    public final void onPull(float scaleOfLayout) {
        if (animationStyle == AnimationStyle.ROTATE) {
            // Example for a header: a scale of 0.5 gives 180 + 90 = 270 degrees; a scale of 1.5 is
            // capped at 1 and gives 360, so the arrow stops turning once the release point is
            // passed. FLIP ignores the pull amount here.
            arrowView.setRotation(baseRotation() + Math.min(1f, scaleOfLayout) * 180f);
        }
    }

    /**
     * Under ROTATE the angle is left to onPull; under FLIP the arrow returns to its base
     * direction.
     */
    public final void pullToRefresh() {
        textView.setText(pullLabel);
        if (animationStyle == AnimationStyle.FLIP) {
            arrowView.setRotation(baseRotation());
        }
    }

    public final void releaseToRefresh() {
        textView.setText(releaseLabel);
        if (animationStyle == AnimationStyle.FLIP) {
            arrowView.setRotation(baseRotation() + 180f);
        }
    }

    public final void refreshing() {
        refreshing = true;
        textView.setText(refreshingLabel);
        // INVISIBLE rather than GONE keeps the arrow's space, so the label does not shift while
        // the spinner shows.
        arrowView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    /** Shows a message in place of the refreshing label, without the spinner. */
    final void showMessage(CharSequence message) {
        // The refreshing flag stays set, so the later reset still clears this message and records
        // the refresh time in the owner.
        textView.setText(message);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Called by the constructor and by the owner's onReset; it also refreshes the sub label so a
     * new refresh time shows at once.
     */
    public final void reset() {
        refreshing = false;
        textView.setText(pullLabel);
        arrowView.setVisibility(View.VISIBLE);
        arrowView.setRotation(baseRotation());
        progressView.setVisibility(View.GONE);
        updateRefreshTime();
    }

    public final void hideAllViews() {
        // INVISIBLE keeps each child's size, so the layout's height does not change while hidden.
        setChildrenVisibility(View.INVISIBLE);
    }

    public final void showInvisibleViews() {
        setChildrenVisibility(View.VISIBLE);
        // After making everything visible, the spinner and arrow are set back to match the
        // refreshing flag, and an empty sub label is hidden again.
        progressView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        arrowView.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
        subTextView.setVisibility(TextUtils.isEmpty(subTextView.getText()) ? View.GONE : View.VISIBLE);
    }

    private void setChildrenVisibility(int visibility) {
        textView.setVisibility(visibility);
        subTextView.setVisibility(visibility);
        arrowView.setVisibility(visibility);
        progressView.setVisibility(visibility);
    }

    final void setRefreshTime(long time) {
        refreshTime = time;
    }

    /** Shows the last updated label, or else how long ago the last refresh ended. */
    public final void updateRefreshTime() {
        // The relative span is shown with a minimum resolution of one minute and follows the
        // cube_ptr_last_update prefix.
        CharSequence text = lastUpdatedLabel;
        if (TextUtils.isEmpty(text) && refreshTime > 0) {
            text = getContext().getString(R.string.cube_ptr_last_update)
                    + DateUtils.getRelativeTimeSpanString(refreshTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        }
        subTextView.setText(text);
        // An empty result hides the sub label so it takes no space.
        subTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        updateRefreshTime();
    }

    public void setPullLabel(CharSequence label) {
        pullLabel = label;
        // While refreshing, the text shows refreshingLabel, so the new pull label waits for the
        // next reset or pullToRefresh.
        if (!refreshing) {
            textView.setText(label);
        }
    }

    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
        if (refreshing) {
            textView.setText(label);
        }
    }

    public void setReleaseLabel(CharSequence label) {
        // Stored only; it appears on the next releaseToRefresh.
        releaseLabel = label;
    }

    /** Day or night text colours for the labels. */
    public final void applyTheme() {
        // Runs from the constructor and from the owner's updateTheme; ThemeResources picks the
        // colour resources for the current context.
        Context context = getContext();
        textView.setTextColor(context.getResources().getColor(ThemeResources.getTextColorRes(context)));
        subTextView.setTextColor(context.getResources().getColor(ThemeResources.getSecondaryTextColorRes(context)));
    }
}
