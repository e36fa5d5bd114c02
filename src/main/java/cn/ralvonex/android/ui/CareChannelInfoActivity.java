/*
 * Shows one care channel: a header with its name, summary, follower count and logo, a paged
 * pull-to-refresh list of its articles, and a follow toggle in the upbar. loadNote and
 * loadNoteList each wrap a request code and a page state in a ValueHolder and start a
 * ProgressTask. The task calls loadData, which sends the request through CareConnector, and then
 * onLoadComplete, which sends the result to showForumNote or into mEntities. Followed channels are
 * kept as a list stored on the device under FOLLOWINFO. onUpbarClick edits and saves that list
 * first, then calls changeFollow to tell the server. onCreate reads mChannelId from the intent and
 * builds the views before it starts any load.
 */
package cn.ralvonex.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.TypedEntityAdapter;
import cn.ralvonex.android.bo.CareFollowBo;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.cms.CareConnector;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.model.TextHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.util.DeviceInfo;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.RoundedImageView;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.android.widget.EmptyStateView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.CareInfoForumNote;
import cn.ralvonex.bo.CareListInfoBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityNavObject;
import cn.ralvonex.bo.User;
import cn.ralvonex.dbalone.NavObjectStore;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.log.Logger;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CareChannelInfoActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener, ItemClickListener, ProgressLoadListener {

    /**
     * Settings object passed to every ProgressTask, to the adapter and to UserSession.loadUser. It
     * is created in onCreate before initViews, because the adapter built there needs it.
     */
    private SplashSettings mRequestQueue;
    private UpbarView mUpbar;
    private RoundedImageView mAvatarView;
    private TextView mTitleView;
    private TextView mNameView;
    private TextView mSubtitleView;
    private TextView mFollowCountView;
    private com.nostra13.universalimageloader.core.ImageLoader mImageLoader;
    private DisplayImageOptions mImageOptions;
    private View mContentView;
    private Button mRetryButton;
    private EmptyStateView mStateView;
    /**
     * Reads the same list object as mEntities, so every clear or addAll on mEntities must be
     * followed by notifyDataSetChanged.
     */
    private TypedEntityAdapter mAdapter = null;
    
    /**
     * 每页加载20条数据.
     */
    private static final int PAGE_SIZE = 20;
    
    /**
     * Request codes carried in the ValueHolder. They choose the server call in loadData and the
     * handling in onLoadComplete.
     */
    private static final int LOAD_DATA_NOTE_DETAIL = 1;
    private static final int LOAD_DATA_NOTE_LIST = 2;
    private static final int TYPE_ADD_FOLLOW = 3;
    private static final int TYPE_DELETE_FOLLOW = 4;
    
    private String mChannelId;
    /**
     * Latest channel detail. It stays null until a detail load succeeds. While it is null,
     * following is refused and showEntity passes empty strings.
     */
    private CareInfoForumNote mForumNote;
    /**
     * The upbar's right text button. Its current text is what onUpbarClick reads to decide between
     * follow and unfollow.
     */
    private Button mFollowButton;
    PullToRefreshListView mListView;
    private List<Entity> mEntities = new ArrayList<Entity>();
    
    /**
     * Page number of the last successful list load, copied from the ValueHolder state.
     */
    int mPage = 1;
    boolean mHasMore;
    /**
     * Key under which NavObjectStore keeps the followed-channel list. The same string also names
     * the intent extra read in onCreate.
     */
    private static final String FOLLOWINFO = "care_channel_id";

    // Accessor for the listener classes in this package.
    static boolean requestNoteList(CareChannelInfoActivity activity, boolean hideControl, int state, boolean showDialog) {
        // Returns false when there is no network and no task was started.
        return activity.loadNoteList(hideControl, state, showDialog);
    }

    @Override
    protected void applyTheme(boolean isNight) {
        super.applyTheme(isNight);

        findViewById(R.id.containerView).setBackgroundColor(ThemeResources.getBackgroundColor(this, isNight));
        findViewById(R.id.imageView1).setBackgroundResource(ThemeResources.getSectionBackgroundResource(isNight));
        findViewById(R.id.imageView2).setBackgroundResource(ThemeResources.getSectionBackgroundResource(isNight));
        findViewById(R.id.divider).setBackgroundColor(ThemeResources.getDividerColor(this));
        // mContentView is assigned in initViews, so this theming depends on running after
        // initViews, as onCreate does by calling updateTheme last.
        mContentView.setBackgroundColor(ThemeResources.getBackgroundColor(this, isNight));

        mUpbar.setBackgroundColor(getResources().getColor(ThemeResources.getUpbarColorResource(isNight)));
       
        if (mAdapter != null) {
        	mAdapter.notifyDataSetChanged();
        }
        if (mListView != null){
        	// The divider is cleared here as well as in initViews, so the list has no dividers
        	// under either theme.
        	mListView.getRefreshableView().setDivider(null);
        	mListView.updateTheme();
        }
        if (mStateView != null){
        	mStateView.applyTheme();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the normal status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        
        Intent intent = getIntent();
        if (intent != null) {
            // Callers must supply this extra. updateFollowButton and onUpbarClick call
            // mChannelId.equals, and a missing extra leaves it null.
            mChannelId = intent.getStringExtra("care_channel_id");
            Logger.debug("CareChannelInfoActivity","zzzz mChannelId=" +mChannelId);
        }
        
        setContentView(R.layout.care_channel_info_activity);

        mRequestQueue = new ConfigPreferences(this);
        this.mImageLoader = ImageLoaderHelper.getImageLoader(this);

        // Logos are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 for
        // ARGB_8888.
        mImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Must run before the loads, because loadNote and loadNoteList change mStateView and
        // mContentView.
        initViews();

        // Detail and first page are requested as two independent tasks, both with a loading
        // dialog. State 1 means page 1.
        loadNote(false, 1, true);
        loadNoteList(false, 1, true);

        updateTheme();
    }

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void initViews(){
        mUpbar = (UpbarView) findViewById(R.id.upbar);

        mUpbar.setUpbarCallbackListener(this);

        mFollowButton = mUpbar.getRightTextButton();
        mUpbar.setRightButtonTextSize(16);
        ViewGroup.LayoutParams params = mFollowButton.getLayoutParams();
        // The button is resized to 66 x 30 dp. On a density-2 screen that is 132 x 60 px.
        params.width = UiHelper.dpToPx(this, 66);
        params.height = UiHelper.dpToPx(this, 30);
        mFollowButton.setLayoutParams(params);

        mTitleView = (TextView) mUpbar.findViewById(R.id.center_text);
        mTitleView.setTextColor(this.getResources().getColor(R.color.white));

        mNameView = (TextView) findViewById(R.id.name);
        mNameView.setTextColor(this.getResources().getColor(R.color.white));
        mSubtitleView = (TextView) findViewById(R.id.subtitle);
        mFollowCountView = (TextView) findViewById(R.id.follow_count);

        mContentView = findViewById(R.id.content);

        mAvatarView = (RoundedImageView) findViewById(R.id.avatar);

        mListView = (PullToRefreshListView) this.findViewById(R.id.detail_listview);
        
        mListView.getRefreshableView().setDivider(null);
        mListView.setOnItemClickListener(this);
        mListView.getRefreshableView().setOnItemLongClickListener(this);
        // Pull gestures go to CareChannelPullListener, which reaches loadNoteList through
        // requestNoteList.
        mListView.setOnRefreshListener(new CareChannelPullListener(this));

        mAdapter = new TypedEntityAdapter(this, mEntities, mRequestQueue, 0);
        mListView.setAdapter(mAdapter);
        // The state_container view serves both as the list's empty view and as the host of
        // EmptyStateView. Its title is preset to the network error message.
        View customEmptyView = findViewById(R.id.state_container);
        mStateView = new EmptyStateView(this, customEmptyView);
        mStateView.setTitleText(R.string.error_view_net_error_msg);
        mStateView.setContentVisible(false);
        
        mListView.setEmptyView(customEmptyView);
        
        this.mRetryButton = (Button) this.findViewById(R.id.reloading_cancel);
        mRetryButton.setOnClickListener(new CareChannelClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Re-reads the stored follow list each time the activity resumes, so the button matches
        // what is saved.
        updateFollowButton();
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled here. The retry button has its own listener.
        switch (v.getId()) {
            default:
                break;
        }
    }

    boolean loadNoteList(boolean hideControl, int state, boolean showDialog) {
        // When offline, the content area is hidden, the error state shown and a toast raised, and
        // no task starts.
        if (!UiHelper.isNetworkAvailable(this)) {
            mContentView.setVisibility(View.GONE);
            this.mStateView.showError(true);
            UiHelper.showToastResId(this, R.string.network_unavailable);
            return false;
        }
        mContentView.setVisibility(View.VISIBLE);
        this.mStateView.showError(false);
        // The state holds the page to fetch: 1 for first load or refresh, n for later pages.
        ValueHolder value = new ValueHolder(LOAD_DATA_NOTE_LIST, null, hideControl);
        value.setState(state);
        ProgressTask dataTask;
        // With showDialog the task gets the loading text. Without it, as on pull refresh, no text
        // is passed.
        if (showDialog) {
            dataTask = new ProgressTask(this, this.mRequestQueue, this, value, getString(R.string.loading));
        } else {
            dataTask = new ProgressTask(this, this.mRequestQueue, this, value);
        }

        dataTask.execute();

        return true;
    }

    final boolean loadNote(boolean hideControl, int state, boolean showDialog) {
        // Unlike loadNoteList, this leaves mContentView as it is when offline.
        if (!UiHelper.isNetworkAvailable(this)) {
            this.mStateView.showError(true);
            UiHelper.showToastResId(this, R.string.network_unavailable);
            return false;
        }
        this.mStateView.showError(false);

        ValueHolder value = new ValueHolder(LOAD_DATA_NOTE_DETAIL, null, hideControl);
        value.setState(state);

        ProgressTask dataTask;
        if (showDialog) {
            dataTask = new ProgressTask(this, this.mRequestQueue, this, value, getString(R.string.loading));
        } else {
            dataTask = new ProgressTask(this, this.mRequestQueue, this, value);
        }

        dataTask.execute();

        return true;
    }

    /**
     * Sends the follow change to the server after the local list is already saved. onLoadComplete
     * then reloads the detail, so the follower count shows the change.
     */
    private boolean changeFollow(boolean hideControl, boolean isAddFollow) {
        // Returns true once the task is started. The server's answer is not checked in
        // onLoadComplete, which only reloads the detail.
        ProgressTask dataTask;
        if (isAddFollow) {
            ValueHolder value = new ValueHolder(TYPE_ADD_FOLLOW, null, hideControl);
            dataTask = new ProgressTask(this, mRequestQueue, this, value);
        } else {
            ValueHolder value = new ValueHolder(TYPE_DELETE_FOLLOW, null, hideControl);
            dataTask = new ProgressTask(this, mRequestQueue, this, value);
        }

        dataTask.execute();
        return true;
    }

    @Override
    public void onLoadProgress(Object value, Object... obj){
    }

    /**
     * Param is the ValueHolder given to ProgressTask. A null param returns null. The follows are
     * stored on the device whoever is logged in, so the device UUID is sent as user id, with isLogin
     * 0 for guests.
     */
    @Override
    public Object loadData(LoadDataTask task, Object param){
        ApiResult clientObject = null;
        if (param == null) {
            return null;
        }
        // The user only decides isLogin and the display name. Both branches send the device UUID
        // as the id.
        User user = UserSession.loadUser(mRequestQueue);
        int isLogin;
        String userId;
        String name;
        // 1: 登录用户, 0: 游客
        if (user != null) {
            isLogin = 1;
            userId = DeviceInfo.getUuid(this);
            name = user.getUserName();
        } else {
            isLogin = 0;
            userId = DeviceInfo.getUuid(this);
            name = "游客";
        }
        ValueHolder valueHolder = (ValueHolder) param;
        switch (valueHolder.getCode()) {
            case LOAD_DATA_NOTE_DETAIL:
                clientObject = CareConnector.getCareChannelDetailInfo(this, mChannelId);
                break;
            case LOAD_DATA_NOTE_LIST:
            	// Both branches fetch the page given by the state, PAGE_SIZE items each. For
            	// example, state 3 asks for items 41 to 60.
            	if(valueHolder.getState() == 1){
                	clientObject = CareConnector.getCareChannelList(this, mChannelId,PAGE_SIZE,1);
                }else{
                	clientObject = CareConnector.getCareChannelList(this, mChannelId,PAGE_SIZE,valueHolder.getState());
                }
                break;
            case TYPE_ADD_FOLLOW:
                clientObject = CareConnector.addFollowCareChannelById(this, mChannelId, userId, name, isLogin);
                break;
            case TYPE_DELETE_FOLLOW:
                // Removal sends only channel id and device id, without name or login flag.
                clientObject = CareConnector.deleteFollowCareChannelById(this, mChannelId, userId);
                break;
            default:
                break;
        }
        Logger.debug("CareChannelInfoActivity","zzzz onGetAsyncLoadData clientObject =" +clientObject);
        return clientObject;
    }

	@Override
    public void onLoadCancelled(Object task){
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadComplete(Object task, Object param){
        // The first argument is the ValueHolder given to the task. The second is what loadData
        // returned, so it is null when loadData returned null.
        ValueHolder valueHolder = (ValueHolder) task;
        int state = valueHolder.getCode();
        final ApiResult clientObject = (ApiResult) param;

        switch (state) {
            // Runs whether or not the follow call succeeded. The detail is reloaded without a
            // dialog, which refreshes the follower count.
            case TYPE_ADD_FOLLOW:
                Logger.debug("CareChannelInfoActivity","zzzz TYPE_ADD_FOLLOW onGetAsyncLoadDataCompleted");
                loadNote(true, 1, false);
                break;
            case TYPE_DELETE_FOLLOW:
                Logger.debug("CareChannelInfoActivity","zzzz TYPE_DELETE_FOLLOW onGetAsyncLoadDataCompleted");
                loadNote(true, 1, false);
                break;
            case LOAD_DATA_NOTE_DETAIL:
                if (clientObject != null) {
                    if (clientObject.isSuccess()) {
                        // Expects the data to be a list and shows its first element as the channel
                        // detail.
                        List<CareInfoForumNote> careInfoForumNoteList = (List<CareInfoForumNote>) clientObject.getData();
                        showForumNote(careInfoForumNoteList.get(0));
                    }
                }
                break;
            case LOAD_DATA_NOTE_LIST:
            	 if (clientObject != null && clientObject.isSuccess()) {
            		 List<Entity>  notes =(List<Entity>)clientObject.getData();
            		 mPage = valueHolder.getState();
            		 // Page 1 replaces the list and later pages append. A refresh clears the list
            		 // and adds 20 entries; then state 2 adds 20 more, for 40.
            		 if(valueHolder.getState() == 1){
            			 mEntities.clear();
            		 }
                     if (notes!=null) {
                         mHasMore = (notes == null || notes.size() < 0) ? false : true;
                     }
                     if(notes!=null && notes.size()>0){
                    	 mEntities.addAll(notes);
                    	 if (mAdapter != null)
                             mAdapter.notifyDataSetChanged();
                         mListView.onLoadMoreComplete();
                     }
                     // The empty state is shown when nothing is listed after merging, for example
                     // when page 1 returns no notes.
                     if(mEntities.size()==0){
                    	 mStateView.showEmpty(true);
                     }
                     mListView.onRefreshComplete();
                 } else {
                     // On failure or null result, an empty list shows the empty state. Otherwise
                     // the rows stay and ErrorMessageHandler reports the result, which may be
                     // null.
                     if (this.mEntities.size() == 0) {
                         this.mStateView.showEmpty(true);
                         this.mListView.onRefreshComplete();
                     } else {
                         ErrorMessageHandler.handleResponseOnUi(this, clientObject);
                         this.mListView.onRefreshComplete();
                     }
                     if (valueHolder.getState() > 1) {
                         mListView.onRefreshComplete();
                     }
                 }
                break;
        }
    }
    
    private void showForumNote(CareInfoForumNote forumNote){
        // A null detail leaves the header unchanged, but the follow button is still refreshed
        // below.
        if (forumNote != null) {
            mForumNote = forumNote;
            mTitleView.setText(mForumNote.getCompanyName());
            mNameView.setText(mForumNote.getCompanyName());
            mSubtitleView.setText(mForumNote.getCompanySummary());
            mFollowCountView.setText(getFollowerText());

            // An empty logo URL shows the bundled placeholder instead of starting an image load.
            if (mForumNote.getCompanyLogo().length() != 0) {
                mImageLoader.displayImage(mForumNote.getCompanyLogo(), mAvatarView, mImageOptions);
            } else {
                mAvatarView.setImageResource(R.drawable.image_loading_logo);
            }
        }
        updateFollowButton();
    }

    /**
     * 根据本地保存的关注列表更新关注按钮的状态
     */
    public void updateFollowButton() {
        Boolean isFollower = false;
        // Each stored entry is cast to CareFollowBo and matched by channel id. An empty or missing
        // store leaves the button in the follow state.
        List<Entity> navObjectFollowList = getFollowList();
        if (navObjectFollowList != null && navObjectFollowList.size() > 0) {
            for (int i = 0; i < getFollowList().size(); i++) {
                CareFollowBo careFollowBo = (CareFollowBo) getFollowList().get(i);

                if (mChannelId.equals(careFollowBo.getChannelId())) {
                    isFollower = true;
                    break;
                }
            }
        }
        // Text, text color and background are always switched together, so the button's text alone
        // tells onUpbarClick the state.
        if (isFollower) {
            mUpbar.setRightButtonText(getResources().getString(R.string.following));
            mUpbar.setRightButtonTextColor(getResources().getColor(R.color.cancel_follow_text_color));
            mFollowButton.setBackgroundResource(ThemeResources.getFollowedButtonBackground(this));
        } else {

            mUpbar.setRightButtonText(getResources().getString(R.string.follow));
            mUpbar.setRightButtonTextColor(getResources().getColor(R.color.add_follow_text_color));
            mFollowButton.setBackgroundResource(ThemeResources.getFollowButtonBackground(this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onUpbarClick(View v, int location, String message) {
        // 0: 左侧按钮, 1: 右侧按钮
        if (location == 0) {
            finish();
        }
        if (location == 1) {
             
            List<Entity> navObjectFollowList = getFollowList();
            final String following = getResources().getString(R.string.follow);
            // Any button text other than the follow string counts as following, so the click
            // unfollows.
            String btnText = mFollowButton.getText().toString();
            if (!btnText.equals(following)) {
                // 取消关注
                for (int i = 0; i < navObjectFollowList.size(); i++) {
                    CareFollowBo careFollowBo = (CareFollowBo) navObjectFollowList.get(i);
                    if (mChannelId.equals(careFollowBo.getChannelId())) {
                        // Only the first entry matching the channel is removed. The shortened list
                        // is saved and the removal event logged.
                        navObjectFollowList.remove(i);
                        NavObjectStore.saveObject(this, FOLLOWINFO, (Serializable) navObjectFollowList);
                        
                        HashMap<String, String> map = new HashMap<String, String>();
                		map.put("RemoveFollowId", mChannelId); 
                		MobclickAgent.onEvent(this, "CareTabRemoveFollowInfo", map);  
                        break;
                    }
                }
                // The button switches to follow at once, before the server answers. The server
                // call is made even if no stored entry matched.
                mUpbar.setRightButtonText(getResources().getString(R.string.follow));
                mUpbar.setRightButtonTextColor(getResources().getColor(R.color.add_follow_text_color));
                mFollowButton.setBackgroundResource(ThemeResources.getFollowButtonBackground(this));
                changeFollow(true, false);
            } else {
                // 关注
                if (mForumNote == null) {
                    return;
                }
                CareFollowBo followBo = new CareFollowBo();
                followBo.setChannelId(mChannelId);
                followBo.setChannelSummary(mForumNote.getCompanySummary());
                followBo.setChannelTitle(mForumNote.getCompanyName());
                followBo.setChannelLogoUrl(mForumNote.getCompanyLogo());
                // The channel's summary, title and logo are copied from mForumNote into the stored
                // entry.
                navObjectFollowList.add(followBo);
                NavObjectStore.saveObject(this, FOLLOWINFO, (Serializable) navObjectFollowList);
                
    			HashMap<String, String> map = new HashMap<String, String>();
    			map.put("AddFollowId", mChannelId); 
    			MobclickAgent.onEvent(this, "CareTabAddFollowInfo", map);  

                mUpbar.setRightButtonText(getResources().getString(R.string.following));
                mUpbar.setRightButtonTextColor(getResources().getColor(R.color.cancel_follow_text_color));
                mFollowButton.setBackgroundResource(ThemeResources.getFollowedButtonBackground(this));
                changeFollow(true, true);
            }
            // Sent after either branch with the channel id, so any subscriber for TextHolder
            // learns which channel's follow state changed.
            de.greenrobot.event.EventBus.getDefault().post(new TextHolder(mChannelId));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the parent AdapterView, not from mEntities by index.
		CareListInfoBo note = (CareListInfoBo)parent.getItemAtPosition(position);
		showEntity(note);
    }
    
    private void showEntity(Entity entity){
		if (entity instanceof CareListInfoBo) {
			CareListInfoBo note = (CareListInfoBo) entity;
			StringBuilder url = new StringBuilder(note.getUrl());
			Logger.debug("CareChannelInfoActivity","zzzz showEntity url =" +url);
			// The company name is sent as author id. It is empty when the detail has not loaded.
			String mAuthorId = "";
			if (mForumNote != null) {
				mAuthorId = mForumNote.getCompanyName();
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("AuthorID", mAuthorId); 
			map.put("SourcePage", "天涯号详情页列表Item--点击"); 
			MobclickAgent.onEvent(this, "CareArticleClickInfo", map);  

			// Opens the article URL in the web view with channel, board and item ids. Missing
			// detail fields are replaced by empty strings.
			ActivityLauncher.startWebViewWithReplyDialog(
					this, 
					url.toString(),
					WebViewActivity.WebViewEnum.WEB.getId(), 
					mAuthorId,
					mChannelId,
					note.getBbsId(),
					note.getItemId(),
					mForumNote != null ? mForumNote.getCompanySummary() : "",
					mForumNote != null ? mForumNote.getCompanyLogo() : "");
		}
    }

    @SuppressWarnings("unchecked")
    private List<Entity> getFollowList() {
        List<Entity> navObjectFollowList;
        // Never returns null: a missing store or missing data gives a new empty list. Changes to
        // the returned list are kept only after saveObject.
        EntityNavObject followObject = NavObjectStore.loadObject(this, FOLLOWINFO);
        if (followObject == null || followObject.getData() == null) {
            navObjectFollowList = new ArrayList<Entity>();
        } else {
            navObjectFollowList = (List<Entity>) followObject.getData();
        }
        return navObjectFollowList;
    }

    private String getFollowerText() {
        String followerText;
        int followCount = mForumNote.getSubscribeNum();
        // Below 10000 the full count is shown. Otherwise integer division by 10000 is used, so
        // 25300 shows 2 and 9999 shows 9999.
        if (followCount < 10000) {
            followerText = String.valueOf(followCount) + "人订阅";
        } else {
            followerText = String.valueOf(followCount / 10000) + "万人订阅";
        }
        return followerText;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false does not consume the long press.
        return false;
    }
}
