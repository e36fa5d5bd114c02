/*
 * Builds the about screen with its pull-up door, pulsing hint and hidden animation controls, then
 * themes it. onCreate makes the status bar translucent on API 19 and later, sets the layout and
 * calls initViews. initViews looks up every view, starts the hint pulse, hides the animation image
 * and both floating buttons, and wires the click listeners and the web view scroll callback before
 * calling updateTheme. setDoorsOpen keeps openDepth as a count of opened doors, and on close it
 * bounces the door at the decremented index back. Upbar position 0 tears down the web view and
 * finishes, and position 1 opens HotChannelViewPagerActivity. The right floating button plays a
 * frame animation and schedules AboutFireStopTask for when it ends.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.R;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.FloatingActionButton;
import cn.ralvonex.android.view.PullDoorView;
import cn.ralvonex.android.view.UpbarView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 点火界面
 */

public class AboutFireActivity extends ActivityBase implements View.OnClickListener, ItemClickListener {

    /**
     * Size of pullDoors; initViews fills its only slot, index 0, with the door from the layout.
     */
    private final int doorCount = 1;
    private TextView footerText;
    private ImageView leftImage;
    private ImageView centerImage;
    private ImageView rightImage;
    private PullDoorView pullDoor;
    /**
     * Count of doors treated as open. setDoorsOpen(false) decrements it and uses the new value as
     * the index into pullDoors, so a count of 1 closes pullDoors[0].
     */
    private int openDepth = 0;
    private TextView hintText;
    private UpbarView upbarView;
    private PullDoorView[] pullDoors = new PullDoorView[doorCount];
    private TextView versionText;
    private TextView copyrightText;
    private ImageView logoImage;
    ImageView animImage;
    FloatingActionButton rightFab;
    FloatingActionButton leftFab;
    /**
     * Holds the drawable started by startFrameAnimation, cast from animImage's background.
     */
    AnimationDrawable frameAnimation;
    /**
     * Destroyed in onUpbarClick before the activity finishes; its scroll changes go to
     * AboutFireScrollListener.
     */
    private BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The layout must be in place before initViews, because its findViewById calls would
        // otherwise return null and fail on the first dereference.
        setContentView(R.layout.about_view);
        initViews();
    }

    private void initViews() {

        upbarView = ((UpbarView) findViewById(R.id.upbarview));
        upbarView.setRightButtonText(R.string.fire);
        upbarView.setLeftButtonText(R.string.close);
        upbarView.setRightButtonTextSize(16);
        upbarView.setLeftButtonTextSize(16);
        upbarView.setUpbarCallbackListener(this);

        versionText = ((TextView) findViewById(R.id.layout_about_version));
        copyrightText = ((TextView) findViewById(R.id.about_copyright));
        footerText = ((TextView) findViewById(R.id.layout_about_footer));
        hintText = (TextView) findViewById(R.id.about_hint);
        leftImage = (ImageView) findViewById(R.id.about_image_left);
        centerImage = (ImageView) findViewById(R.id.about_image_center);
        rightImage = (ImageView) findViewById(R.id.about_image_right);
        logoImage = (ImageView) findViewById(R.id.about_logo);
        pullDoor = ((PullDoorView) findViewById(R.id.drawer_doorface));
        // Registering the door in the array lets setDoorsOpen reach it by index.
        pullDoors[0] = pullDoor;

        // Fades the hint from invisible to opaque over 1500 ms, then back in reverse, without end,
        // so one full fade in and out takes 3000 ms.
        AlphaAnimation hintPulse = new AlphaAnimation(0.0F, 1.0F);
        hintPulse.setDuration(1500L);
        hintPulse.setRepeatMode(Animation.REVERSE);
        hintPulse.setRepeatCount(Animation.INFINITE);
        hintText.startAnimation(hintPulse);

        animImage = (ImageView) findViewById(R.id.anim_image);
        // Kept out of the layout until startFrameAnimation shows it.
        animImage.setVisibility(View.GONE);

        webView = (BridgeWebView) findViewById(R.id.webView);

        leftFab = (FloatingActionButton) findViewById(R.id.fab_anim_left);
        rightFab = (FloatingActionButton) findViewById(R.id.fab_anim_right);
        leftFab.setVisibility(View.GONE);
        rightFab.setVisibility(View.GONE);

        leftFab.setDirection(0);
        rightFab.setDirection(2);

        leftFab.setShadow(false);
        rightFab.setShadow(false);

        leftFab.setHideAll(false);
        rightFab.setHideAll(false);

        leftFab.setType(1);
        rightFab.setType(1);

        // Both buttons share onClick, which tells them apart by view id.
        leftFab.setOnClickListener(this);
        rightFab.setOnClickListener(this);

        // Called after every lookup above, because applyTheme dereferences upbarView, the images
        // and the text views.
        updateTheme();

        // The listener is given this activity, so web view scrolling can act back on the screen.
        webView.setOnScrollChangedCallback(new AboutFireScrollListener(this));

    }


    /**
     * Opening adds one to openDepth in either branch and moves no door. Closing with a depth above
     * zero decrements it, makes that door visible, clears its isOpened flag and starts a 1000 ms
     * bounce with its current scrollY and the negated scrollY. For example, depth 1 with scrollY
     * 400 acts on pullDoors[0] with 400 and -400. Closing at depth zero does nothing.
     */
    public void setDoorsOpen(boolean open) {
        if (open) {
            if (openDepth == 0) {
                ++openDepth;
            } else if (openDepth != 0) {
                ++openDepth;
            }

        } else if (openDepth != 0) {
            --openDepth;
            pullDoors[openDepth].setVisibility(View.VISIBLE);
            pullDoors[openDepth].isOpened = false;
            pullDoors[openDepth].startBounceAnim(pullDoors[openDepth].getScrollY(), -pullDoors[openDepth].getScrollY(), 1000);
        }
    }

    @Override
    public void onUpbarClick(View sender, int position, String text) {
        // Position 0 releases the web view before finishing: its cache and history are cleared,
        // and it is hidden, paused and destroyed. Any Throwable from that teardown is printed and
        // swallowed, so finish still runs.
        if (position == 0) {
            try {
                if (webView != null) {
                    webView.clearCache(true);
                    webView.clearHistory();
                    webView.setVisibility(View.GONE);
                    webView.onPause();
                    webView.destroy();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            finish();
        } else if (position == 1) {
            // Position 1 opens the hot channel pager; other positions are ignored.
            HotChannelViewPagerActivity.launch(this);
        }
    }

    @Override
    public void applyTheme(boolean isNight) {
        // Divider drawable for the bottom layout, chosen by isNight; most other lookups here take
        // the activity instead of the flag.
        int tempValue = ThemeResources.getListDividerRes(isNight);

        View rootView = findViewById(R.id.about_root);
        int bgColor = ThemeResources.getRalvonexBlueColor(this);
        rootView.setBackgroundColor(bgColor);

        upbarView.applyTheme();
        upbarView.setWindowTitleColor(ThemeResources.getAboutTitleColorRes(this));
        // The right button uses the same colour resource as hintText below.
        upbarView.setRightButtonTextColor(getResources().getColor(ThemeResources.getAboutHintTextColorRes(this)));
        upbarView.setLeftButtonTextColor(getResources().getColor(ThemeResources.getAboutLeftButtonTextColorRes(this)));

        findViewById(R.id.layout_about_bottom).setBackgroundResource(tempValue);
        findViewById(R.id.layout_about_top).setBackgroundColor(ThemeResources.getLightBackgroundColor(this, isNight));
        findViewById(R.id.drawer_doorface).setBackgroundColor(ThemeResources.getLightBackgroundColor(this, isNight));

        leftImage.setBackgroundResource(ThemeResources.getFireFunnyIconRes(this));
        centerImage.setBackgroundResource(ThemeResources.getFireGossipIconRes(this));
        rightImage.setBackgroundResource(ThemeResources.getFireIntensionIconRes(this));
        logoImage.setBackgroundResource(ThemeResources.getPullUpIconRes(this));

        hintText.setTextColor(getResources().getColor(ThemeResources.getAboutHintTextColorRes(this)));
        versionText.setTextColor(getResources().getColor(ThemeResources.getAboutInfoTextColorRes(this)));
        copyrightText.setTextColor(getResources().getColor(ThemeResources.getAboutInfoTextColorRes(this)));
        footerText.setTextColor(getResources().getColor(ThemeResources.getAboutInfoTextColorRes(this)));
    }

    @Override
    protected String getPageName() {
        // Reports the fully qualified class name as the page name.
        return getClass().getName();
    }

    @Override
    public void onClick(View v) {
        // The left button hides both floating buttons and the right one plays the frame animation;
        // other ids have no effect.
        switch (v.getId()) {
            case R.id.fab_anim_left:
                leftFab.setVisibility(View.GONE);
                rightFab.setVisibility(View.GONE);
                break;
            case R.id.fab_anim_right:
                startFrameAnimation();
                break;
        }
    }

    /**
     * Sets the theme's agree animation as animImage's background, shows the image and starts it.
     * The cast requires that resource to inflate to an AnimationDrawable, otherwise a
     * ClassCastException is thrown.
     */
    private void startFrameAnimation() {
        animImage.setBackgroundResource(ThemeResources.getAgreeAnimationRes(this));
        animImage.setVisibility(View.VISIBLE);
        frameAnimation = (AnimationDrawable) animImage.getBackground();
        frameAnimation.start();

        // 累计所有帧的时长，动画播放完后再执行后续任务
        int animTime = 0;
        // Sums the per-frame durations in milliseconds; for example, 8 frames of 60 ms give 480
        // ms.
        for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
            animTime += frameAnimation.getDuration(i);
        }
        // The no-argument Handler binds to the calling thread's looper, here the UI thread from
        // onClick, so AboutFireStopTask runs there once the summed time has passed.
        new Handler().postDelayed(new AboutFireStopTask(this), animTime);
    }

}
