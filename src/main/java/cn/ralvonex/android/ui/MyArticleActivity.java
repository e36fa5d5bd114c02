/*
 * Shows the logged-in user's own articles and replies as two tabs sharing one ListView, with
 * swipe-to-refresh and load-more. Each tab is backed by a FocusChannelData that owns its entity
 * list, adapter and next-page cursors. Switching tabs swaps the adapter and fetches only when that
 * tab's list is empty. Every fetch goes through loadArticle into a LoadDataAsyncTaskEx with this
 * activity as listener: onGetAsyncLoadData queries ForumConnector, onAsyncLoadUpdateDataProcess
 * fills the channel named in the task, and onGetAsyncLoadDataCompleted stops the spinner and
 * reports failures. The current tab and both channels' lists and cursors survive through the
 * instance-state bundle.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.EntityListViewAdapter;
import cn.ralvonex.android.bo.TaskData;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.pulltorefresh.SwipeRefreshAndLoadLayout;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.MyArticleList;
import cn.ralvonex.bo.User;
import cn.ralvonex.network.ForumConnector;
import cn.ralvonex.task.AsyncLoadDataListenerEx;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ///我的天涯帖子
 */
public class MyArticleActivity extends ActivityExBase implements AsyncLoadDataListenerEx, View.OnClickListener, SwipeRefreshAndLoadLayout.OnRefreshListener {

    /**
     * Tab keys: each value selects the channel in getChannelData, travels as the TaskData object
     * data, and forms the suffix of the bundle keys written by FocusChannelData.
     */
    protected final static String ARTICLE_TYPE_ARTICLE = "Article";
    protected final static String ARTICLE_TYPE_REPLY = "Reply";
    /**
     * Not read anywhere here; the current tab is saved under the literal "instance_state" instead.
     */
    private final static String CURRENT_TYPE_SAVENAME = "currentType";
    private final String TAG = this.getClass().getSimpleName();
    private SwipeRefreshAndLoadLayout mSwipeLayout;
    private ListView mListView;
    private Button buttonCompose, buttonReply;
    private ConfigurationEx configuration;
    /**
     * One channel per tab, both created in onCreate before anything reads them, so getChannelData
     * never returns null afterwards.
     */
    private FocusChannelData mChannelArticle, mChannelReply;
    /**
     * Always ARTICLE_TYPE_ARTICLE or ARTICLE_TYPE_REPLY; getChannelData treats any value other
     * than the article key as the reply tab.
     */
    private String currentType;
    private TextView tvTitle;
    private TopViewHelper topHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytianya);
        configuration = new AndroidConfiguration(this);
        View topView = findViewById(R.id.top);
        topHelper = new TopViewHelper(this, configuration, topView);
        topHelper.setChannelTitle(R.string.mytianya);
        initView();
        // On re-creation nothing is fetched; the lists and cursors come back from the bundle
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            currentType = (String) savedInstanceState.getSerializable("instance_state");
            changeButtonViewType(currentType);
            // The bundle keys are suffixed with the channel key, so both channels can restore from
            // the same bundle without clashing.
            mChannelArticle = new FocusChannelData(this, ARTICLE_TYPE_ARTICLE, savedInstanceState);
            mChannelReply = new FocusChannelData(this, ARTICLE_TYPE_REPLY, savedInstanceState);
            FocusChannelData tempChannel = getChannelData(currentType);
            mListView.setAdapter(tempChannel.getListAdater());
        } else {
            currentType = ARTICLE_TYPE_ARTICLE;
            mChannelArticle = new FocusChannelData(this, ARTICLE_TYPE_ARTICLE);
            mChannelReply = new FocusChannelData(this, ARTICLE_TYPE_REPLY);
            mListView.setAdapter(mChannelArticle.getListAdater());
            changeButtonViewType(currentType);
            // The first load passes the fresh channel's DataLoadType, whose three ids are still 0,
            // and does nothing unless a user is logged in.
            refreshData(mChannelArticle);
        }
    }

    /**
     * Any key other than "Article", including "Reply", selects the reply channel.
     */
    private FocusChannelData getChannelData(String channelId) {
        return channelId.equals(ARTICLE_TYPE_ARTICLE) ? mChannelArticle : mChannelReply;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (topHelper != null) {
            topHelper.close();
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title);
        mSwipeLayout = (SwipeRefreshAndLoadLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        // BOTH enables pull-down refresh (onRefresh) and bottom load-more (onLoadMore).
        mSwipeLayout.setMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mListView = (ListView) findViewById(R.id.listview);
        buttonCompose = (Button) findViewById(R.id.mycompose);
        buttonReply = (Button) findViewById(R.id.myreply);
        buttonCompose.setOnClickListener(this);
        buttonReply.setOnClickListener(this);
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every entity in both adapters is a ForumNote, which is why this cast is
                // unchecked.
                ForumNote article = (ForumNote) parent.getItemAtPosition(position);
                showArticle(article);
            }
        });
    }

    private void refreshData(FocusChannelData channel) {
        // Without a login no task is started, so the list stays empty and no error is shown.
        if (LoginUserManager.isLogined(configuration)) {
            loadArticle(channel.key, channel.getNextPageData(), true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mycompose:
                // Re-tapping the active tab does nothing, so it neither reloads nor resets the
                // list.
                if (!ARTICLE_TYPE_ARTICLE.equals(currentType)) {
                    currentType = ARTICLE_TYPE_ARTICLE;
                    changeButtonViewType(currentType);
                    FocusChannelData channel = getChannelData(currentType);
                    // Clearing the adapter first makes the ListView rebind fully to the other
                    // channel's adapter.
                    mListView.setAdapter(null);
                    mListView.setAdapter(channel.getListAdater());
                    // A tab that already holds data is shown as it is; only an empty tab starts a
                    // fetch, and since its cursor object is non-null the results are appended.
                    if (channel.getEntityList().size() == 0) {
                        loadArticle(channel.key, channel.getNextPageData(), true);
                    }
                }
                break;
            case R.id.myreply:
                if (!ARTICLE_TYPE_REPLY.equals(currentType)) {
                    currentType = ARTICLE_TYPE_REPLY;
                    changeButtonViewType(currentType);
                    FocusChannelData channel = getChannelData(currentType);
                    mListView.setAdapter(null);
                    mListView.setAdapter(channel.getListAdater());
                    if (channel.getEntityList().size() == 0) {
                        loadArticle(channel.key, channel.getNextPageData(), true);
                    }
                }
                break;
            default:
                break;

        }

    }

    /**
     * Highlights exactly one of the two tab buttons, according to the given key.
     */
    private void changeButtonViewType(String type) {
        StyleUtils.initUpbarButtonView(buttonCompose, type.equals(ARTICLE_TYPE_ARTICLE));
        StyleUtils.initUpbarButtonView(buttonReply, type.equals(ARTICLE_TYPE_REPLY));
    }

    public void showArticle(ForumNote article) {
        // Only notes opened from the reply tab are flagged to be checked.
        article.setNeedtoCheckNote(ARTICLE_TYPE_REPLY.equals(currentType));
        ActivityBuilder.openNoteActivity(this, 0, article, configuration);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved as a Serializable String and read back with the same key in onCreate.
        outState.putSerializable("instance_state", currentType);
        mChannelArticle.saveInstanceState(outState);
        mChannelReply.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Per-tab state: the list the adapter renders, the adapter itself, and the paging cursors used
     * for the next request.
     */
    private class FocusChannelData {

        /**
         * Final and mutated in place; the same object is handed to loadArticle as extra data and
         * later overwritten with the server's next ids.
         */
        private final DataLoadType nextPageData = new DataLoadType();
        private final List<Entity> entityList = new ArrayList<Entity>();
        private final EntityListViewAdapter<Entity> adapter;
        private final String key;

        public FocusChannelData(final Activity activity, String key) {
            this.key = key;
            // The adapter wraps entityList directly, so changing the list and then calling
            // notifyDataSetChanged updates the view.
            adapter = new EntityListViewAdapter<Entity>(MyArticleActivity.this, entityList);
            adapter.setOnGetEntityListItemViewEventListener(new EntityListViewAdapter.OnGetEntityListItemViewEventListener() {
                @Override
                public View onGetEntityListItemView(Context context, View convertview, Entity entity) {
                    // The layout id is stored as the view id to mark recycled rows; any other
                    // recycled view is replaced by a freshly inflated row.
                    if (convertview == null || convertview.getId() != R.layout.articleitem) {
                        convertview = View.inflate(context, R.layout.articleitem, null);
                        convertview.setId(R.layout.articleitem);
                    }
                    TextView tvTitle = (TextView) convertview.findViewById(R.id.title);
                    TextView tvWriter = (TextView) convertview.findViewById(R.id.writer);
                    TextView tvTime = (TextView) convertview.findViewById(R.id.time);
                    TextView tvPopularity = (TextView) convertview.findViewById(R.id.readedpoint);
                    tvWriter.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemAuthorColorRes(context)));
                    tvTime.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemTextColorRes(context)));
                    tvTitle.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemTitleColorRes(context)));
                    ForumNote article = (ForumNote) entity;
                    tvTitle.setText(article.getTitle());
                    tvWriter.setText(article.getCategoryName());
                    // A compose time of two characters or fewer counts as empty, so replies fall
                    // back to the reply time; e.g. "" or "--" shows the reply time instead.
                    if (article.getComposeTime() != null && article.getComposeTime().length() > 2) {
                        tvTime.setText(article.getComposeTime());
                    } else {
                        tvTime.setText(article.getReplyTime());
                    }
                    convertview.setBackgroundResource(StyleUtils.getListItemBgRes(context));
                    return convertview;
                }
            });// end of setOnGetEntityListItemViewEventListener

        }

        /**
         * Builds the empty channel first, then fills it from the bundle when one is given.
         */
        public FocusChannelData(final Activity activity, String key, Bundle savedInstanceState) {
            this(activity, key);
            if (savedInstanceState != null) {
                this.restoreInstanceState(savedInstanceState);
            }
        }

        public EntityListViewAdapter<Entity> getListAdater() {
            return adapter;
        }

        @SuppressWarnings("unchecked")
        public void restoreInstanceState(Bundle savedInstanceState) {
            // Restored items are appended, so this expects a freshly built, empty channel.
            List<Entity> dataList = (List<Entity>) savedInstanceState.getSerializable("instance_state_data_" + key);
            if (dataList != null) {
                getEntityList().addAll(dataList);
                adapter.notifyDataSetChanged();
            }

            // 读取保存的下页信息。
            DataLoadType nextPageInfo = (DataLoadType) savedInstanceState.getSerializable("instance_state_page_next_" + key);
            // The cursor fields are copied because nextPageData is final and already shared with
            // the adapter's owner.
            if (nextPageInfo != null) {
                nextPageData.publicNextId = nextPageInfo.publicNextId;
                nextPageData.techNextId = nextPageInfo.techNextId;
                nextPageData.cityNextId = nextPageInfo.cityNextId;
            }
        }

        /**
         * Writes under keys suffixed with this channel's key, matching restoreInstanceState.
         */
        public void saveInstanceState(Bundle outState) {
            // 保存当前数据列表。
            outState.putSerializable("instance_state_data_" + key, (ArrayList<Entity>) entityList);

            // 保存下页信息。
            if (nextPageData != null) {
                outState.putSerializable("instance_state_page_next_" + key, nextPageData);
            }
        }

        public List<Entity> getEntityList() {
            return entityList;
        }

        public DataLoadType getNextPageData() {
            return nextPageData;
        }

        /**
         * True if any of the three cursors is not -1; a fresh object with all ids at 0 also counts
         * as having a next page.
         */
        public boolean isNextPageEnabled() {
            return nextPageData.publicNextId != -1 || nextPageData.techNextId != -1 || nextPageData.cityNextId != -1;
        }
    }

    /**
     * Three independent paging cursors sent with each request; -1 in a field is read by
     * isNextPageEnabled as "no further page".
     */
    private static class DataLoadType implements Serializable {

        public int publicNextId;
        public int cityNextId;
        public int techNextId;

        /**
         * Marks all three cursors as exhausted.
         */
        public void clear() {
            publicNextId = -1;
            techNextId = -1;
            cityNextId = -1;
        }

    }

    /**
     * Packs the tab key and cursor object into a TaskData; a null nextPageData means a full
     * refresh that replaces the list in onAsyncLoadUpdateDataProcess.
     */
    private void loadArticle(String articleType, DataLoadType nextPageData, boolean showProgress) {

        TaskData taskData = new TaskData(0, articleType);
        taskData.setExtData(nextPageData);
        if (showProgress) {
            new LoadDataAsyncTaskEx(this, configuration, this, taskData, getString(R.string.load_data)).execute(new Void[0]);
        } else {
            new LoadDataAsyncTaskEx(this, configuration, this, taskData).execute(new Void[0]);
        }
    }

    /**
     * Runs the network request for one task and returns null when no user is logged in, which the
     * completion callback then hands to showErrorMessage.
     */
    private ClientRecvObject loadArticle(TaskData taskData) {
        ClientRecvObject clientRecvObject = null;
        User user = LoginUserManager.getLoginedUser(configuration);
        if (user != null) {
            int userId = user.getLoginId();

            DataLoadType nextPageData = (DataLoadType) taskData.getExtData();

            // A null cursor, as sent by onRefresh, becomes -1 for all three ids; e.g. refresh
            // sends (-1, -1, -1) while the first load in onCreate sends (0, 0, 0).
            int publicNextId = nextPageData == null ? -1 : nextPageData.publicNextId;
            int techNextId = nextPageData == null ? -1 : nextPageData.techNextId;
            int cityNextId = nextPageData == null ? -1 : nextPageData.cityNextId;

            // The article key fetches the user's own posts; every other key fetches their replies.
            if (ARTICLE_TYPE_ARTICLE.equals(taskData.getObjectData())) {
                clientRecvObject = ForumConnector.getMyArticle(this.getApplicationContext(), userId, publicNextId, techNextId, cityNextId);
            } else {
                clientRecvObject = ForumConnector.getMyReply(this.getApplicationContext(), userId, publicNextId, techNextId, cityNextId);
            }

        }
        return clientRecvObject;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskData) {
        TaskData currentTaskData = (TaskData) taskData;
        ClientRecvObject clientRecvObject = loadArticle(currentTaskData);
        // Data is published only on success; the returned object still reaches
        // onGetAsyncLoadDataCompleted for error handling.
        if (clientRecvObject != null) {
            if (clientRecvObject.isSuccess()) {
                loadAsyncTask.publishProcessData(clientRecvObject.getClientData());
            }
        }
        return clientRecvObject;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onGetAsyncLoadDataCanceled(Object taskData) {
        // Stops the refresh or load-more indicator so the layout can accept another gesture.
        mSwipeLayout.setRefreshing(false);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAsyncLoadUpdateDataProcess(Object taskData, Object... values) {
        // values[0] is cast to MyArticleList, so the client data published in onGetAsyncLoadData
        // must be of that type.
        TaskData currentTaskData = (TaskData) taskData;
        MyArticleList articleList = (MyArticleList) values[0];
        // 添加数据列表
        if (articleList.getList() != null) {
            // The target channel is taken from the task's article type, not from whichever tab
            // is current when the data arrives.
            FocusChannelData channel = getChannelData((String) currentTaskData.getObjectData());
            // A null cursor marks a refresh, so old items are dropped; paged loads append to what
            // is already shown.
            if (currentTaskData.getExtData() == null) {
                channel.getEntityList().clear();
            }
            channel.getEntityList().addAll(articleList.getList());

            // 刷新视图数据
            channel.getListAdater().notifyDataSetChanged();

            // 设置下一页的数据。
            channel.getNextPageData().publicNextId = articleList.getPublicNextId();
            // The server's next ids overwrite the channel's cursors in place; the next onLoadMore
            // sends these values.
            channel.getNextPageData().techNextId = articleList.getTechNextId();
            channel.getNextPageData().cityNextId = articleList.getCityNextId();

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onGetAsyncLoadDataCompleted(Object taskData, Object clientReturnData) {
        // The indicator is stopped on every outcome before the result is checked.
        mSwipeLayout.setRefreshing(false);
        ClientRecvObject clientRecvObject = (ClientRecvObject) clientReturnData;
        TaskData currentTaskData = (TaskData) taskData;
        if (clientRecvObject != null && clientRecvObject.isSuccess()) {
        } else if (clientRecvObject != null && clientRecvObject.getErrorCode() == -2) {
            noResultFound((String) currentTaskData.getObjectData());
        } else {
            // Reached for a null result (no logged-in user) and for any failure whose error code
            // is not -2.
            ClientMessageUtils.showErrorMessage(this, clientRecvObject);
        }
    }

    @Override
    public void onNightModeChanged() {
        // Re-applies list styling for the new mode and removes the divider again, then refreshes
        // the top bar and tab buttons.
        EntityListView.initList(mListView);
        mListView.setDivider(null);
        topHelper.refreshUI();
        changeButtonViewType(currentType);
    }

    /**
     * Error code -2 is treated as an empty result and gets a tab-specific message instead of a
     * generic error.
     */
    private void noResultFound(String articleType) {
        if (articleType.equals(ARTICLE_TYPE_ARTICLE)) {
            ContextUtils.showToast(this, R.string.no_article_result);
        } else {
            ContextUtils.showToast(this, R.string.no_reply_result);
        }

    }

    @Override
    public void onRefresh() {
        // Refresh always targets the visible tab and passes no cursor, so its list is cleared and
        // reloaded from the start.
        loadArticle(currentType, null, true);
    }

    @Override
    public void onLoadMore() {
        final FocusChannelData channelData = getChannelData(currentType);
        // When every cursor is -1 there is nothing more to load, so only the indicator is stopped.
        if (channelData.isNextPageEnabled()) {
            loadArticle(currentType, channelData.nextPageData, true);
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }
}
