/*
 * Shows a paged list of users for one note, fetched with FireConnector.getArticleLikeUserList for
 * the category and note ids passed in the intent, with a follow count in the header. Requests go
 * through ProgressTask with a ValueHolder of code 2 whose state is the page number. loadData
 * fetches pages of 20, and onLoadComplete merges them into items, the list behind FireUserAdapter,
 * while onLoadProgress does nothing. Page 1 replaces items, later pages append, and hasMore
 * records whether the last page returned any user. initViews must run before requestOrigins,
 * because requestOrigins uses the empty view that initViews creates.
 */
package cn.ralvonex.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.FireUserAdapter;
import cn.ralvonex.android.cms.FireConnector;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.EmptyStateView;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase.Mode;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.log.Logger;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class OriginListActivity extends ActivityBase implements ItemClickListener, ProgressLoadListener {

    /**
     * Read from the intent and passed to every page request.
     */
    private String categoryId;
    private String noteId;
    /**
     * Follow count as text from the intent; formatFollowNum parses it for the header.
     */
    private String followNum;
    private UpbarView upbarView;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private TextView titleView;
    private TextView originCountView;
    private TextView followNumView;
    private Button rightTextButton;
    private Button replyButton;
    private EmptyStateView emptyViewHelper;

    private FireUserAdapter adapter = null;
    private SplashSettings accountInfo;
    private List<Entity> items = new ArrayList<Entity>();
    PullToRefreshListView listView;
    boolean hasMore;
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getStringExtra("constant_origin_category_id");
            noteId = intent.getStringExtra("constant_origin_note_id");
            followNum = intent.getStringExtra("constant_origin_follow_num");
            Logger.log("OriginListActivity", "zzzz mCategoryId =" + categoryId);
            Logger.log("OriginListActivity", "zzzz mNoteId =" + noteId);
        }
        setContentView(R.layout.activity_articlelist);
        accountInfo = new ConfigPreferences(this);
        imageLoader = ImageLoaderHelper.getImageLoader(OriginListActivity.this);
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // initViews builds emptyViewHelper and listView, which requestOrigins dereferences, so it
        // must come first; the first page loads with a loading message.
        initViews();
        requestOrigins(false, 1, true);
        updateTheme();
    }

    @Override
    protected void applyTheme(boolean isNight) {
        // super runs first, then this screen's bars and list are restyled; the request-error bar
        // takes the same bar background as the bottom bar.
        super.applyTheme(isNight);
        findViewById(R.id.titlebar).setBackgroundColor(
                ThemeResources.titleBarColor(this, isNight));
        findViewById(R.id.origin_bottom_bar).setBackgroundResource(
                ThemeResources.barBackground(isNight));
        findViewById(R.id.request_error).setBackgroundResource(
                ThemeResources.barBackground(isNight));
        findViewById(R.id.listview_bg).setBackgroundColor(ThemeResources.listBackgroundColor(this));
        upbarView.setBackgroundColor(getResources().getColor(
                ThemeResources.upbarColorRes(isNight)));
        
        if(adapter!=null){
        	adapter.notifyDataSetChanged();
        }
        if (listView != null) {
            listView.getRefreshableView().setDivider(null);
            listView.updateTheme();
			
		}
        if(emptyViewHelper != null){
        	emptyViewHelper.applyTheme();
        }
        
    }

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }

    private void initViews() {
        upbarView = (UpbarView) findViewById(R.id.origin_upbar);
        upbarView.setUpbarCallbackListener(this);
        rightTextButton = upbarView.getRightTextButton();
        upbarView.setRightButtonTextSize(16);
        ViewGroup.LayoutParams lp = rightTextButton.getLayoutParams();
        lp.width = UiHelper.dpToPx(this, 66);
        lp.height = UiHelper.dpToPx(this, 30);
        rightTextButton.setLayoutParams(lp);
        titleView = (TextView)upbarView.findViewById(R.id.upbartitle);
        titleView.setTextColor(getResources().getColor(R.color.upbar_text_color_white));
        originCountView  = (TextView)findViewById(R.id.origin_count);
        originCountView.setTextColor(getResources().getColor(R.color.indicator_gray));
        followNumView = (TextView)findViewById(R.id.other_info);
        // formatFollowNum parses followNum, so this must run after onCreate has read the intent
        // extras.
        followNumView.setText(formatFollowNum());

        listView = (PullToRefreshListView) findViewById(R.id.myfavorite_listView_nets);
        listView.getRefreshableView().setDivider(null);
        // Pull-to-refresh is armed only at the end of the list.
        listView.setMode(Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new OriginListRefreshListener(this));
        adapter = new FireUserAdapter(OriginListActivity.this, items);
        listView.setAdapter(adapter);

        View emptyView = findViewById(R.id.empty_view_id);
        emptyViewHelper = new EmptyStateView(this, emptyView);
        emptyViewHelper.setTitleText(R.string.origin_empty);
        emptyViewHelper.setContentVisible(false);
        // The empty view starts with its content hidden until showEmptyIcon is called.
        listView.setEmptyView(emptyView);

        replyButton = (Button) findViewById(R.id.other_btn);
        replyButton.setOnClickListener(new OriginListReloadClickListener(this));
    }

    /**
     * When offline, shows the error state and a toast, starts no task and returns false. Otherwise
     * it clears the error, starts a code-2 task for the given page (with the loading message when
     * reportProgress is set) and returns true.
     */
    boolean requestOrigins(boolean isOnRefresh, int pageIndex, boolean reportProgress) {
        if (!UiHelper.isNetworkAvailable(this)) {
            emptyViewHelper.showError(true);
            UiHelper.showToastResId(this, R.string.networkerror);
        } else {
            emptyViewHelper.showError(false);
            // The third ValueHolder argument is isOnRefresh, and the state carries the page
            // number.
            ValueHolder holder = new ValueHolder(2, null, isOnRefresh);
            holder.setState(pageIndex);
            if (reportProgress) {
                new ProgressTask(this, accountInfo, this, holder, this
                        .getString(R.string.loading_note)).execute();

            } else {
                new ProgressTask(this, accountInfo, this, holder).execute();
            }
            return true;
        }
        return false;
    }

    /**
     * Progress is not used; every result is applied in onLoadComplete.
     */
    @Override
    public void onLoadProgress(Object task, Object... progress) {

    }

    @Override
    public Object loadData(LoadDataTask task, Object tag) {
        Object clientObject = null;
        if (tag != null) {
            ValueHolder holder = (ValueHolder) tag;
            // Only code 2 fetches anything: page holder.getState() with 20 users per page. Any
            // other code returns null.
            switch (holder.getCode()) {
            case 2:
                if (holder.getState() == 1) {
                    clientObject = FireConnector.getArticleLikeUserList(this, categoryId, noteId, 1,
                            20);
                } else {
                    clientObject = FireConnector.getArticleLikeUserList(this, categoryId, noteId, holder.getState(),
                            20);
                }
                
                break;
            default:
                break;
            }
            // Logs the result object whether or not it is null.
            Logger.log("OriginListActivity", "zzzz onGetAsyncLoadData clientObject =" + clientObject);
        }
        return clientObject;
    }

    @Override
    public void onLoadComplete(Object param, Object result) {
        ValueHolder holder = (ValueHolder) param;
        switch (holder.getCode()) {
        case 2:
            ApiResult apiResult = (ApiResult) result;

            if (apiResult != null && apiResult.isSuccess()) {
                List<?> users = (List<?>) apiResult.getData();
                // pageIndex records the page that arrived; requestOrigins' parameter of the same
                // name never touches it.
                pageIndex = holder.getState();
                if (holder.getState() == 1) {
                    items.clear();
                }
                if (users != null) {
                    // hasMore is true when this page returned at least one user: 20 users give
                    // true and 0 give false. A null user list leaves hasMore unchanged.
                    hasMore = users.size() <= 0 ? false : true;
                }
                // An empty page adds nothing and leaves the adapter and the label as they were.
                if (users != null && users.size() > 0) {
                    items.addAll((List<Entity>) users);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    listView.setLastUpdatedLabel(null);
                }

                if (items.size() == 0) {
                    emptyViewHelper.showEmptyIcon();
                }
                listView.onRefreshComplete();
            } else {

                // A failure with an empty list shows the empty icon and ends the refresh; with
                // rows already listed, the error is reported instead.
                if (items.size() == 0) {
                    emptyViewHelper.showEmptyIcon();
                    listView.onRefreshComplete();
                } else {
                    ErrorMessageHandler.handleResponseOnUi(this, apiResult);
                }
                // Any failed page after the first also ends the refresh here.
                if (holder.getState() > 1) {
                    listView.onRefreshComplete();
                }

            }

            break;

        default:
            break;
        }

    }

    @Override
    public void onLoadCancelled(Object task) {

    }

    @Override
    public void onUpbarClick(View view, int position, String text) {
        if (position == 0) {
            finish();
        }
    }
    
    /**
     * Formats the follow count in full-width parentheses, switching to units of 万 (10,000) from
     * 10000 up with integer division: 9999 gives "（9999）" and 25000 gives "（2万）".
     */
    private String formatFollowNum(){
    	int num = Integer.parseInt(followNum);
    	String str = "";
    	if(num < 10000){
    		str = "（" + String.valueOf(num)+ "）";
    	}else{
    		str = "（" + String.valueOf(num/10000) + "万）";
    	}
    	
    	return str;
    }
}
