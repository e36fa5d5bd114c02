/*
 * Lets the user rearrange the top navigation channels across three grids: the user's own draggable
 * grid, an "other" grid and an area grid. loadChannels reads the list stored under "nav_top" and
 * splits it by each item's index and type into three bound lists plus one unbound list. A tap
 * moves an item by changing its type and adding a placeholder or the item itself to the target
 * adapter. It then posts a runnable with a bitmap snapshot of the tapped cell and its window
 * location; animateItem slides such a view across an overlay layer on the window's decor view.
 * Back, or upbar button 1, goes through saveAndExit, which writes all four lists back under the
 * same key only when the draggable grid's adapter reports a change.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ChannelAdapter;
import cn.ralvonex.android.adapter.ChannelGridAdapter;
import cn.ralvonex.android.adapter.ChannelItemAdapter;
import cn.ralvonex.android.bo.ChannelItemBo;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.download2.DownloadObserver;
import cn.ralvonex.android.download2.DownloadStatusListener;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.model.IntHolder;
import cn.ralvonex.android.util.DownloadConstants;
import cn.ralvonex.android.util.PackageUtils;
import cn.ralvonex.android.util.StatusBarUtils;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.AreaGridView;
import cn.ralvonex.android.view.DragGrid;
import cn.ralvonex.android.view.DrawableCenterTextView;
import cn.ralvonex.android.view.OtherGridView;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.bo.EntityNavObject;
import cn.ralvonex.dbalone.NavigationStore;
import cn.ralvonex.log.Logger;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelManagerActivity extends FragmentActivityBase implements AdapterView.OnItemClickListener,
        ItemClickListener {

    /**
     * 日志标记
     */
    public static final String TAG = ChannelManagerActivity.class.getSimpleName();

    /**
     * Adapter of dragGrid over myChannels; its isListChanged result alone decides whether
     * saveAndExit stores anything.
     */
    ChannelGridAdapter myChannelAdapter;

    /**
     * Adapter of otherGrid over otherChannels; removing an item from the draggable grid inserts a
     * blank placeholder at its position 0.
     */
    ChannelItemAdapter otherChannelAdapter;

    /**
     * Adapter of areaGrid over areaChannels; it gets the placeholder instead when the removed
     * item's getTypeForver is 2.
     */
    ChannelAdapter areaChannelAdapter;

    private UpbarView upbarView;

    private RelativeLayout layoutRoot;

    Button editButton;

    private DrawableCenterTextView areaTextView;

    DragGrid dragGrid;

    OtherGridView otherGrid;

    AreaGridView areaGrid;

    /**
     * Index from the "sel_index" extra, 0 when absent; saveAndExit posts it in an IntHolder after
     * a save.
     */
    private int selectedIndex;

    /**
     * Created in onCreate and read in onResume, whose stored timestamp is used as the download id.
     */
    SplashSettings channelDataStore;

    /**
     * Registered in onCreate and unregistered in onDestroy; onResume passes it the id to query
     * unless the other package is installed.
     */
    DownloadObserver channelObserver;

    ArrayList<ChannelItemBo> otherChannels = new ArrayList<ChannelItemBo>();

    ArrayList<ChannelItemBo> myChannels = new ArrayList<ChannelItemBo>();

    ArrayList<ChannelItemBo> areaChannels = new ArrayList<ChannelItemBo>();

    /**
     * Filled only by loadChannels and read only by saveChannels, so these items survive a save
     * without appearing in any grid.
     */
    private ArrayList<ChannelItemBo> hiddenChannels = new ArrayList<ChannelItemBo>();

    /**
     * While true, onItemClick returns at once, so taps on all three grids are dropped.
     */
    boolean clickLocked = false;

    private DownloadStatusListener channelChangeListener = new ChannelDownloadListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.channel_manager);

        // Must run before loadChannels, which sets adapters and listeners on the views looked up
        // here.
        findViews();

        if (getIntent() != null) {
            selectedIndex = getIntent().getIntExtra("sel_index", 0);
        }

        loadChannels();

        channelDataStore = new ConfigPreferences(this);

        // The true flag makes changes to any URI under the downloads URI reach the observer, not
        // only the URI itself.
        channelObserver = new DownloadObserver(null, this, channelChangeListener);
        getContentResolver().registerContentObserver(DownloadConstants.myDownloadsUri, true, channelObserver);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Pairs with the registration in onCreate; otherwise the resolver would keep notifying
        // this observer after the activity is gone.
        getContentResolver().unregisterContentObserver(channelObserver);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // setIntent makes later getIntent calls see the new intent; only selectedIndex is re-read,
        // and the grids are not reloaded.
        setIntent(intent);

        selectedIndex = intent.getIntExtra("sel_index", 0);
    }

    @Override
    protected String getPageName() {

        return null;
    }

    /**
     * If the store returns nothing, the lists are not cleared and keep what they held, so on the
     * first call the grids are bound to empty lists.
     */
    private void loadChannels() {

        EntityNavObject entityNavObject = NavigationStore.get(this, "nav_top");
        Logger.debug(TAG, "robintest.... entityNavObject === " + entityNavObject);

        if (null == entityNavObject || null == entityNavObject.getData()) {

            Logger.error(TAG, "robin..!! not read the database... something error!!!");

        } else {

            // Assumes the stored data is a list of ChannelItemBo; any other element type fails
            // with a ClassCastException at the get below.
            @SuppressWarnings("unchecked")
            List<ChannelItemBo> channels = (List<ChannelItemBo>) entityNavObject.getData();

            // Clearing first keeps a repeated load from doubling entries.
            this.myChannels.clear();
            this.otherChannels.clear();
            this.areaChannels.clear();
            this.hiddenChannels.clear();

            // Example: [A type 0, B type 1, C index 26, D type 5] gives myChannels [A],
            // otherChannels [B] and hiddenChannels [C, D], with areaChannels empty.
            for (int i = 0; i < channels.size(); i++) {

                ChannelItemBo channelItemBo = channels.get(i);
                // Items with index 26 are never listed. They are kept aside so that saveChannels
                // still stores them.
                if (channelItemBo.getIndex() == 26) {
                    this.hiddenChannels.add(channelItemBo);
                    continue;
                }
                Logger.debug(TAG, "robintest..entityNavObject.. title = " + channelItemBo.getTitle());

                int type = channelItemBo.getType();

                // A type outside 0, 1 and 2 also leaves the item out of every list, but it is kept
                // aside for the saved list.
                if (type == 0) {

                    this.myChannels.add(channelItemBo);

                } else if (type == 1) {

                    this.otherChannels.add(channelItemBo);

                } else if (type == 2) {

                    this.areaChannels.add(channelItemBo);

                } else {

                    this.hiddenChannels.add(channelItemBo);

                }
            }
        }
        // New adapters are built on every load, so earlier adapter state such as a pending change
        // flag is dropped.
        myChannelAdapter = new ChannelGridAdapter(this, myChannels);

        this.dragGrid.setAdapter(myChannelAdapter);

        otherChannelAdapter = new ChannelItemAdapter(this, otherChannels);

        this.otherGrid.setAdapter(otherChannelAdapter);

        areaChannelAdapter = new ChannelAdapter(this, areaChannels);

        this.areaGrid.setAdapter(areaChannelAdapter);

        // All three grids share this activity as listener; onItemClick tells them apart by the
        // parent's view id.
        this.otherGrid.setOnItemClickListener(this);
        this.dragGrid.setOnItemClickListener(this);
        this.areaGrid.setOnItemClickListener(this);
        this.editButton.setOnClickListener(new ChannelDownloadButtonListener(this));
        this.areaTextView.setOnClickListener(new ChannelSearchClickListener(this));

    }

    private void findViews() {

        layoutRoot = (RelativeLayout) findViewById(R.id.layout_root);

        upbarView = (UpbarView) findViewById(R.id.upbar_view);

        upbarView.setUpbarCallbackListener(this);

        upbarView.setLeftButtonImage(R.drawable.abs__ic_cancel);

        upbarView.setRightButtonImage(R.drawable.ic_action_search);

        dragGrid = (DragGrid) findViewById(R.id.mydrag_grid);

        otherGrid = (OtherGridView) findViewById(R.id.other_grid);

        areaGrid = (AreaGridView) findViewById(R.id.area_grid);

        editButton = (Button) findViewById(R.id.editButton);

        areaTextView = (DrawableCenterTextView) findViewById(R.id.area_textview);

    }

    @Override
    protected void onResume() {

        super.onResume();
        long id = channelDataStore.getTimestamp();

        // With the package installed, the button only gets new text and the observer is not
        // queried.
        if (PackageUtils.isPackageInstalled(this, "cn.ralvonex.light")) {
            editButton.setText(R.string.ty_browser);
        } else {
            channelObserver.setDownloadId(id);
            channelObserver.queryDownloadStatus(id);
        }
        // Runs on every resume, so a theme switched elsewhere is picked up when the user returns.
        refreshTheme();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // saveAndExit already calls finish, yet the event still reaches super below.
            saveAndExit();
            break;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Position 0 of the draggable grid is never moved. In every case the type set on the item is
     * what loadChannels uses to choose its list on the next load.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (clickLocked) {
            return;
        }

        switch (parent.getId()) {

        // 显示区
        case R.id.mydrag_grid:
            // 非首栏
            if (position != 0) {
                // A snapshot is flown instead of the real cell, so the grid can change while the
                // image moves.
                ImageView imageView = snapshotView(view);
                if (null == imageView) {
                    return;
                }
                final TextView textView = (TextView) view.findViewById(R.id.text_item);
                int[] loadLocation = new int[2];
                // Fills [x, y] with the text item's position in window coordinates; this becomes
                // the start point of the flight.
                textView.getLocationInWindow(loadLocation);

                ChannelGridAdapter myAdapter = (ChannelGridAdapter) parent.getAdapter();
                final ChannelItemBo channelItemBo = myAdapter.getChannelItem(position);

                HashMap<String, String> eventDataMap = new HashMap<String, String>();
                eventDataMap.put("ChannelName", channelItemBo.getTitle());
                MobclickAgent.onEvent(this, "ChannelManagerRemoveItem", eventDataMap);

                // 删除地区频道
                if (channelItemBo.getTypeForver() == 2) {
                    areaChannelAdapter.setFirstItemVisible(false);
                    channelItemBo.setType(2);
                    // 占位
                    final ChannelItemBo item = new ChannelItemBo();
                    // The blank item holds slot 0 in the target grid while the snapshot is in
                    // flight.
                    areaChannelAdapter.insertChannel(0, item);
                    Handler handler = new Handler();
                    Runnable runnable = new ChannelFlyToFirstRunnable(this, imageView, loadLocation, channelItemBo,
                            position);
                    // The Handler is bound to the calling thread's looper, so the runnable runs
                    // there about 50 ms after the adapter changes above.
                    handler.postDelayed(runnable, 50);
                } else {
                    otherChannelAdapter.setHeaderSelectable(false);
                    channelItemBo.setType(1);
                    // 占位
                    final ChannelItemBo item = new ChannelItemBo();
                    otherChannelAdapter.insertItem(0, item);
                    Handler handler = new Handler();
                    Runnable runnable = new ChannelFlyToSecondRunnable(this, imageView, loadLocation, channelItemBo,
                            position);
                    handler.postDelayed(runnable, 50);
                }
            }
            break;

        // 其他频道区
        case R.id.other_grid:
            ImageView snapshotView = snapshotView(view);
            if (null == snapshotView) {
                return;
            }
            final TextView loadItem = (TextView) view.findViewById(R.id.text_item);
            int[] location = new int[2];
            loadItem.getLocationInWindow(location);
            ChannelItemAdapter adapter = (ChannelItemAdapter) parent.getAdapter();
            final ChannelItemBo channelItemBo = adapter.getChannelItem(position);

            HashMap<String, String> eventDataMap = new HashMap<String, String>();
            eventDataMap.put("ChannelName", channelItemBo.getTitle());
            MobclickAgent.onEvent(this, "ChannelManagerAddItem", eventDataMap);

            // 占位
            myChannelAdapter.setVisible(false);
            channelItemBo.setType(0);
            myChannelAdapter.addItem(channelItemBo);

            Handler handler = new Handler();
            Runnable runnable = new ChannelFlyToLastRunnable(this, snapshotView, location, channelItemBo, position);
            handler.postDelayed(runnable, 50);
            break;

        // 本地新闻频道区
        case R.id.area_grid:
            ImageView areaBottomView = snapshotView(view);
            if (null == areaBottomView) {
                return;
            }
            final TextView areaItem = (TextView) view.findViewById(R.id.text_item);
            int[] areaLocation = new int[2];
            areaItem.getLocationInWindow(areaLocation);
            ChannelAdapter areaAdapter = (ChannelAdapter) parent.getAdapter();
            // Same flow as the other grid, but the item is read through getChannel of the area
            // adapter and the flight uses ChannelFlyToBottomRunnable.
            final ChannelItemBo channelItem = areaAdapter.getChannel(position);

            HashMap<String, String> areaEventDataMap = new HashMap<String, String>();
            areaEventDataMap.put("ChannelName", channelItem.getTitle());
            MobclickAgent.onEvent(this, "ChannelManagerAddItem", areaEventDataMap);

            myChannelAdapter.setVisible(false);

            channelItem.setType(0);

            myChannelAdapter.addItem(channelItem);

            Handler areaHandler = new Handler();
            Runnable areaRunnable = new ChannelFlyToBottomRunnable(this, areaBottomView, areaLocation, channelItem,
                    position);
            areaHandler.postDelayed(areaRunnable, 50);
            break;

        }
    }

    /**
     * 移动动画
     */
    final void animateItem(final View moveView, int[] startLocation, int[] endLocation,
            final ChannelItemBo moveChannelBo, final GridView clickGridView) {

        int[] initLocation = new int[2];
        // 获取点击项的坐标
        moveView.getLocationInWindow(initLocation);
        // 放到overlayLayer中
        final ViewGroup overlayLayer = createOverlayLayer();

        // The view gets margins equal to its own current window location inside the new overlay.
        final View child = placeViewAt(overlayLayer, moveView, initLocation);
        // 移动动画位移
        TranslateAnimation move = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        move.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(move);
        child.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new ChannelFlyAnimationListener(this, overlayLayer, child,
                clickGridView));
    }

    /**
     * 将view放到指定位置
     */
    private View placeViewAt(final ViewGroup overlayLayer, final View view, final int[] location) {

        final int x = location[0];
        final int y = location[1];
        // The view is added first and given margin-based params after, so it sits x px from the
        // left and y px from the top of the overlay.
        overlayLayer.addView(view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 创建最上层动画层
     */
    private ViewGroup createOverlayLayer() {

        // Each call adds a new full-size LinearLayout to the decor view, which draws above the
        // activity's content.
        ViewGroup topView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout overlayLayer = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        overlayLayer.setLayoutParams(params);
        topView.addView(overlayLayer);
        return overlayLayer;
    }

    /**
     * 将view转换成imageview
     */
    private ImageView snapshotView(final View view) {

        // Destroying the old cache first makes getDrawingCache render the view's current state.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // The bitmap is taken while the cache is enabled, before it is turned off again.
        final Bitmap snapshot = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        final ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(snapshot);
        return imageView;

    }

    @Override
    public void onUpbarClick(View view, int position, String title) {

        if (position == 0) {
            MobclickAgent.onEvent(this, "OpenSearch");
            startActivity(new Intent(this, SearchActivity.class));
        } else if (position == 1) {
            saveAndExit();
        }

    }

    private void saveAndExit() {
        // Without a reported change, nothing is stored and no IntHolder event is posted; finish
        // runs in both cases.
        if (myChannelAdapter.isListChanged()) {
            Logger.debug(TAG, "robintest..onActivityResult. onUpbarButton...==>> back...changed...save....");
            saveChannels();
            EventBus.getDefault().post(new IntHolder(selectedIndex));
        }
        finish();
    }

    @Override
    public void refreshTheme() {

        super.refreshTheme();

        findViewById(R.id.search_layout).setBackgroundColor(ThemeResources.getSearchBarBackgroundColor(this));

        // The bar behind the status bar is sized to the system status bar height and hidden below
        // KitKat.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, getStatusBarHeight(this));
        layoutRoot.setLayoutParams(layoutParams);
        layoutRoot.setBackgroundResource(ThemeResources.getUpbarViewBackgroundRes(this));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            layoutRoot.setVisibility(View.GONE);
        }

        upbarView.setBackgroundResource(ThemeResources.getUpbarViewBackgroundRes(this));

        upbarView.setWindowTitleColor(R.color.text_color_ffffff);

        findViewById(R.id.layout_info).setBackgroundResource(ThemeResources.getListDividerRes(this));

        ((TextView) findViewById(R.id.mychannel)).setTextColor(ThemeResources.getChannelSectionTitleColor(this));

        ((TextView) findViewById(R.id.channel)).setTextColor(ThemeResources.getChannelLabelColor(this));

        ((TextView) findViewById(R.id.otherchannel)).setTextColor(ThemeResources.getChannelSectionTitleColor(this));

        findViewById(R.id.layout_edit).setBackgroundResource(ThemeResources.getNavDownloadBackgroundRes(this));

        ((TextView) findViewById(R.id.iconTextView)).setTextColor(ThemeResources.getChannelEditTextColor(this));
        ((TextView) findViewById(R.id.editTextView)).setTextColor(ThemeResources.getChannelEditTextColor(this));

        areaTextView.setBackgroundResource(ThemeResources.getSearchBoxBackgroundRes(this));
        areaTextView.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));

        // The null checks keep this harmless if it runs before loadChannels has created the
        // adapters.
        if (null != myChannelAdapter) {
            myChannelAdapter.notifyDataSetChanged();
        }
        if (null != otherChannelAdapter) {
            otherChannelAdapter.notifyDataSetChanged();
        }
        if (null != areaChannelAdapter) {
            areaChannelAdapter.notifyDataSetChanged();
        }

    }

    private void saveChannels() {

        Logger.debug(TAG, "robintest.... start to saveChannel in main thread....");

        // Mine, other, area and then the unlisted items are stored in that order. The type set
        // during each move decides which list an item joins on the next load.
        List<ChannelItemBo> allChannels = new ArrayList<ChannelItemBo>();
        allChannels.clear();
        allChannels.addAll(myChannels);
        allChannels.addAll(otherChannels);
        allChannels.addAll(areaChannels);
        allChannels.addAll(hiddenChannels);
        // The ArrayList is Serializable, so the cast holds for this list.
        NavigationStore.put(this, "nav_top", (Serializable) allChannels);
    }

    private static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the resource is absent, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);

    }

    @Override
    protected void applyStatusBar() {

        Logger.debug(TAG, "zzzz  setStatusBar");

        // Lollipop and later color the status bar, and 5.1 and later also make it translucent;
        // earlier versions only get the translucent call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, ThemeResources.getUpbarViewBackgroundRes(this), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                StatusBarUtils.setTranslucent(this, null);
            }
        } else {
            StatusBarUtils.setTranslucent(this, null);
        }
    }

}
