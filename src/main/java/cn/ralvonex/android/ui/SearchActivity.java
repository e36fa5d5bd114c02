/*
 * Runs a forum search screen with two modes: an idle mode showing hot words and stored history,
 * and a result mode listing matched notes. Requests are wrapped in a ValueHolder, where code 1
 * loads hot-word articles and code 125 searches notes. Each request runs through ProgressTask,
 * which calls loadData, then onLoadProgress with any reported data, then onLoadComplete. Text
 * changes, successful searches and saved state switch which views are visible. Search history is a
 * comma-joined string in SharedPreferences, at most five terms when a new term is added, rebuilt
 * into historyWords after each search with results.
 */
package cn.ralvonex.android.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.adapter.HistoryAdapter;
import cn.ralvonex.android.adapter.NoteAndModuleAdapter;
import cn.ralvonex.android.bo.MoreModule;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.EmptyStateView;
import cn.ralvonex.android.widget.SearchBox;
import cn.ralvonex.android.widget.SearchTextListener;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.CMSArticleBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNoteList;
import cn.ralvonex.facade.ColumnService;
import cn.ralvonex.facade.FacadeListener;
import cn.ralvonex.http.CmsConnector;
import cn.ralvonex.http.ForumSearch;
import cn.ralvonex.log.Logger;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends ActivityBase implements OnClickListener, OnTouchListener, OnItemClickListener, OnEditorActionListener, SearchTextListener,
        ProgressLoadListener {

    /**
     * Reads moreItems and resultItems directly, so those lists are changed in place and must be
     * followed by notifyDataSetChanged.
     */
    NoteAndModuleAdapter resultAdapter;

    private PullToRefreshListView resultList;
    private EmptyStateView emptyViewHelper;
    private RelativeLayout rootLayout;

    private SearchBox searchBox;

    TextView emptyHintView;
    EditText searchEdit;
    private Button backButton;
    ListView historyList;
    private HistoryAdapter historyAdapter;
    View dividerView;
    LinearLayout hotWordsContainer;
    private View leftMaskView;
    private View rightMaskView;
    TextView clearHistoryView;

    /**
     * Payload of the code-1 request issued by onCreate; its meaning lies with the CMS list it
     * names.
     */
    private String hotListId = "27536";
    private int searchPage = 0;

    /**
     * Replaced when a search update carries state 1, otherwise extended with new entries; saved
     * and restored across recreation.
     */
    private final List<Entity> resultItems = new ArrayList<Entity>();// 搜索结果列表
    private final List<Entity> moreItems = new ArrayList<Entity>();
    private ColumnService dataFacade;

	private List<Entity> hotEntities = new ArrayList<Entity>(); //热词

	SplashSettings dataLoader;

    private SharedPreferences historyPrefs;
    private ArrayList<String> hotTitles;
    private ArrayList<String> historyWords = new ArrayList<String>();

    /**
     * Pixel sizes converted from dp in onCreate and reused by createHistoryTag; they must be set
     * before any hot-word tag is built.
     */
    private static int verticalPadding;
    private static int horizontalPadding;
    private static int itemMargin;
    private static int itemMarginVertical;

    /**
     * State value of the last search update applied in onLoadProgress; saved and restored with the
     * results.
     */
    int pageIndex;
    /**
     * Set to "Key" when the box is emptied and to "Note" once note results arrive; saved and
     * restored.
     */
    String searchType;
    String lastKeyword;
    private final FacadeListener facadeListener = new SearchDataChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Passed to every ProgressTask as its data loader.
        dataLoader = new ConfigPreferences(this);

        historyPrefs = getSharedPreferences("search_history", 0);

        verticalPadding = UiHelper.dpToPx(this, 5);
        horizontalPadding = UiHelper.dpToPx(this, 10);
        itemMargin = UiHelper.dpToPx(this, 10);
        itemMarginVertical = UiHelper.dpToPx(this, 6);

        this.setContentView(R.layout.search_activity);

        this.initViews();

        this.dataFacade = new ColumnService(this, facadeListener);
        // A restored instance keeps its result list visible with the saved items; a fresh start
        // hides the list until the user types.
        if (savedInstanceState != null) {
            this.restoreState(savedInstanceState);
        } else {
            resultList.setVisibility(View.GONE);
        }
        // Runs on every create, restored or not, so the hot words section is always refetched.
        loadHotList(hotListId, true);
        updateTheme();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) this.findViewById(R.id.root_layout);
        emptyHintView = (TextView) this.findViewById(R.id.title_search_hot_search);
        searchBox = (SearchBox) this.findViewById(R.id.search_box);

        dividerView = this.findViewById(R.id.search_divider);

        searchBox.setListener(this);
        searchBox.setSearchBoxTextListener(this);
        searchBox.setCancelMode(true);

        searchEdit = searchBox.getEditText();
        searchEdit.setOnEditorActionListener(this);

        backButton = (Button) findViewById(R.id.imageView_back);
        backButton.setOnClickListener(this);

        resultList = (PullToRefreshListView) findViewById(R.id.result_list);
        resultList.getRefreshableView().setDivider(null);
        resultList.setOnItemClickListener(this);
        resultAdapter = new NoteAndModuleAdapter(this, moreItems, resultItems);
        resultList.setAdapter(resultAdapter);

        View emptyView = findViewById(R.id.empty_view);
        emptyViewHelper = new EmptyStateView(this, emptyView);
        emptyViewHelper.setTitleText(R.string.mask_empty_view_no_search_result);
        emptyViewHelper.setTitleSize(16);
        emptyViewHelper.setContentVisible(false);

        resultList.setEmptyView(emptyView);

        resultList.setOnRefreshListener(new SearchPullRefreshListener(this));

        loadHistory();

        leftMaskView = this.findViewById(R.id.mask_left);
        leftMaskView.setOnTouchListener(this);

        rightMaskView = this.findViewById(R.id.mask_right);
        rightMaskView.setOnTouchListener(this);

        historyAdapter = new HistoryAdapter(this, historyWords);

        historyList = (ListView) findViewById(R.id.lv_search_history);

        historyList.setOnItemClickListener(new SearchHistoryItemClickListener(this));
        historyList.setAdapter(historyAdapter);
        historyList.setDivider(null);
        historyAdapter.notifyDataSetChanged();
        hotWordsContainer = (LinearLayout) findViewById(R.id.hot_words_container);

        clearHistoryView = (TextView) findViewById(R.id.btn_delete_search_history);
        clearHistoryView.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("instance_state", searchType);
        if (lastKeyword != null) {
            outState.putString("instance_state1", lastKeyword);
        }
        outState.putInt("instance_state_pageindex", pageIndex);
        // The casts rely on both fields being ArrayList instances, which makes them Serializable
        // for the Bundle.
        outState.putSerializable("instance_state_data", (ArrayList) resultItems);
        outState.putSerializable("instance_state_data2", (ArrayList) moreItems);
    }

    @SuppressWarnings("unchecked")
    private void restoreState(Bundle savedInstanceState) {
        searchType = savedInstanceState.getString("instance_state");
        lastKeyword = savedInstanceState.getString("instance_state1");
        pageIndex = savedInstanceState.getInt("instance_state_pageindex");

        // Either saved list hides the hot-word section, so a screen that had results comes back in
        // result mode.
        List<Entity> entitys = (List<Entity>) savedInstanceState.getSerializable("instance_state_data");
        if (entitys != null) {
            emptyHintView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            hotWordsContainer.setVisibility(View.GONE);
            resultItems.addAll(entitys);
        }

        List<Entity> savedMoreItems = (List<Entity>) savedInstanceState.getSerializable("instance_state_data2");
        if (savedMoreItems != null) {
            emptyHintView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            hotWordsContainer.setVisibility(View.GONE);
            moreItems.addAll(savedMoreItems);
        }

        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes ASCII and full-width punctuation, characters in two emoji surrogate ranges and the
     * U+2600–U+27FF symbol block, then trims. For "  hello! " the result is "hello", and a string
     * of only symbols becomes empty.
     */
    public String stripSymbols(String inputString) {
        // 清除掉所有特殊字符
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(inputString);
        return m.replaceAll("").trim();
    }

    void doSearch() {
        String text = searchEdit.getText().toString().trim();
        Logger.debug("SearchActivity", "zzzz text = " + text);
        if (TextUtils.isEmpty(text)) {
            UiHelper.showToastResId(this, R.string.please_input_search_key);
            return;
        } else {
            // The checks run on the filtered text, so for "!!!" the special-character toast is
            // shown, and the 20-character limit counts only what remains after stripping.
            String textFilter = stripSymbols(text);
            Logger.debug("SearchActivity", "zzzz textFilter = " + textFilter);
            if (TextUtils.isEmpty(textFilter)) {
                UiHelper.showToastResId(this, R.string.please_not_specialsign);
                return;
            } else if (textFilter.length() > 20) {
                UiHelper.showToastResId(this, R.string.search_note_word_length_note_more_than_twenty);
                return;
            } else if (!UiHelper.isNetworkAvailable(this)) {
                UiHelper.showToastResId(this, R.string.network_error_message);
                return;
            } else {
                // lastKeyword holds the filtered term; clearing resultItems here lets the first
                // update start from an empty list.
                this.lastKeyword = textFilter;
                emptyHintView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                hotWordsContainer.setVisibility(View.GONE);
                resultItems.clear();
                resultAdapter.notifyDataSetChanged();
                MobclickAgent.onEvent(this, "StartSearch");
                loadSearchResults(lastKeyword, true);
            }
        }
    }

    void loadSearchResults(String keyword, boolean showProgressBar) {
        // Code 125 routes loadData to note search; state 1 makes onLoadProgress replace the result
        // list instead of appending to it.
        ValueHolder holder = new ValueHolder(125, keyword);
        holder.setState(1);
        String message = null;
        if (showProgressBar) {
            message = getString(R.string.now_loading);
        }
        ProgressTask task = new ProgressTask(this, this.dataLoader, this, holder, message);
        task.execute();
    }

    private void loadHotList(String listid, boolean showProgressBar) {
    	Logger.debug("SearchActivity", "zzzz loadHotList() id= " + listid);
    	
    	// The missing network only triggers a toast; the request is still issued and its failure
    	// reaches onLoadComplete.
    	if (!UiHelper.isNetworkAvailable(this)) {
            UiHelper.showFormattedToast(this, R.string.loaded_data_failured, 0);
        }

        ValueHolder holder = new ValueHolder(1, listid);

        String message = null;
        if (showProgressBar) {
            message = getString(R.string.loading_now);
        }

        ProgressTask task = new ProgressTask(this, dataLoader, this, holder, message);
        task.execute();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            this.searchType = "Key";
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        searchBox.setCancelMode(true);
        Logger.debug("SearchActivity", "zzzz onTextChanged s =" + s);
        Logger.debug("SearchActivity", "zzzz onTextChanged s.length() =" + s.length());
        // An emptied box restores idle mode: hot words shown, while results and history are
        // hidden.
        if (s.length() == 0) {
            resultList.setVisibility(View.GONE);
            emptyHintView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            hotWordsContainer.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
            clearHistoryView.setVisibility(View.GONE);

        } else {
            // Any non-empty text clears the previous results and shows the list, so typing after a
            // search empties the page until the next search; history appears only when stored
            // terms exist.
            resultList.setVisibility(View.VISIBLE);
            emptyViewHelper.setContentVisible(false);
            resultItems.clear();
            resultAdapter.notifyDataSetChanged();
            emptyHintView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            hotWordsContainer.setVisibility(View.VISIBLE);

            if (historyWords != null && historyWords.size() > 0) {
                historyList.setVisibility(View.VISIBLE);
                clearHistoryView.setVisibility(View.VISIBLE);
            }

            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // A null item, such as a header position, is ignored before the analytics event is sent.
        Object selectedItem = parent.getItemAtPosition(pos);
        if (selectedItem == null) {
            return;
        }

        MobclickAgent.onEvent(SearchActivity.this, "SearchResultClick");

        if (selectedItem instanceof ForumNote) {
            final ForumNote note = (ForumNote) selectedItem;
            ActivityLauncher.startForumNote(this, note);

            // The note is flagged read locally and its title restyled at once, without reloading
            // the list.
            if (!note.isReaded()) {
                note.setReaded(true);
                // 更新当前note的标题的描色样式
                if (this.resultAdapter != null && this.resultAdapter instanceof ForumNoteStyler) {
                    this.resultAdapter.applyTitleColor(view, note);
                }
            }
        } else if (selectedItem instanceof ForumModule) {
            ActivityLauncher.startForumModule(this, (ForumModule) selectedItem);
        } else if (selectedItem instanceof MoreModule) {
            // Tapping the more row only tells the adapter to stop showing it; no new request is
            // made.
            this.resultAdapter.setShowMore(false);
        }
    }

    @Override
    public Object loadData(LoadDataTask caller, Object parameters) {
        ApiResult apiResult = null;
        ValueHolder holder = (ValueHolder) parameters;
        // searchNotes gets the holder state and the searchPage field, which stays 0 in this class;
        // any successful list is processed by the facade and handed on through reportProgress.
        if (holder.getCode() == 125) {
            String keyword = (String) holder.getPayload();
            apiResult = ForumSearch.searchNotes(this.getApplicationContext(), keyword, "", 10,
                    holder.getState(), searchPage);
            if (apiResult != null && apiResult.isSuccess()) {
                ForumNoteList result = (ForumNoteList) apiResult.getData();
                List<Entity> entities = result.getList();
                if (entities != null) {
                    this.dataFacade.processEntities(entities);
                    caller.reportProgress(result);
                }
            }
        } else if (holder.getCode() == 1) {
        	// Code 1 fetches up to 20 cached CMS articles for the hot list id, page 1.
        	String listId = (String) holder.getPayload();
        	apiResult = CmsConnector.getCmsArticlesCached(this, listId, 1, 20);
        	if (apiResult != null && apiResult.isSuccess()) {
            	 List<Entity> entities =(List<Entity>) apiResult.getData();
            	 if(entities!=null){
           			 caller.reportProgress(entities);
            	 }
        	}
        }
        
        // The raw ApiResult, which may be null, becomes the result passed to onLoadComplete.
        return apiResult;
    }

    @Override
    public void onLoadCancelled(Object parameter) {
        resultList.onRefreshComplete();
    }

    @Override
    public void onLoadComplete(Object parameter, Object result) {
        ValueHolder holder = (ValueHolder) parameter;
        ApiResult apiResult = (ApiResult) result;
        if (apiResult != null && apiResult.isSuccess()) {
            // A success carrying the "NO Results" message counts as reaching the end, with a toast
            // only when earlier results exist; for a first search the empty view shown below
            // covers it.
            if ("NO Results".equals(apiResult.getMessage())) { // 没有结果
                if (this.resultItems == null || this.resultItems.size() <= 0) {
                    // nothing
                } else {
                    UiHelper.showToastResId(this, R.string.search_result_last_page);
                }
                Logger.debug("SearchActivity", "zzzz onGetAsyncLoadDataCompleted NO Results");
            }
        } else {
            ErrorMessageHandler.handleResponseOnUi(this, apiResult);
        }

        // This runs for hot-list loads too, so any completion with results present saves the box
        // text to history again.
        if (this.emptyViewHelper != null) {
            if (this.resultItems != null && this.resultItems.size() == 0) {
                this.emptyViewHelper.setContentVisible(true);
                this.emptyViewHelper.showErrorIcon();
            } else {
                this.emptyViewHelper.setContentVisible(false);
                this.saveHistory("history", searchEdit);
                this.loadHistory();
                historyAdapter.notifyDataSetChanged();
            }
        }
        
        // History is shown only after a hot-list load with stored terms; search completions hide
        // it so results take the space.
        if(holder.getCode() == 1){
        	if (historyWords != null && historyWords.size() > 0) {
                historyList.setVisibility(View.VISIBLE);
                clearHistoryView.setVisibility(View.VISIBLE);
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
            }else{
            	historyList.setVisibility(View.GONE);
            	clearHistoryView.setVisibility(View.GONE);
            }
        }else{
        	historyList.setVisibility(View.GONE);
        	clearHistoryView.setVisibility(View.GONE);
        }
        
        Logger.debug("SearchActivity", "zzzz onGetAsyncLoadDataCompleted");

        this.resultList.onRefreshComplete();
    }

    @Override
    public void onLoadProgress(Object parameter, Object... data) {
        // Only the first element is used; for code 125 it is a ForumNoteList and for code 1 a list
        // of CMS articles.
        Object newData = data[0];
        ValueHolder holder = (ValueHolder) parameter;
        Logger.debug("SearchActivity", "zzzz onAsyncLoadUpdateDataProcess");

        if (holder.getCode() == 125) {
            UiHelper.hideSoftInput(this, this.searchEdit);

            if (!"Note".equals(searchType)) {
                searchType = "Note";
            }
            ForumNoteList result = (ForumNoteList) newData;

            List<Entity> items = null;
            if (result != null) {
            	items = result.getList();
            }

            // State 1 replaces the list; any other state removes entries already present, by
            // equals, from the new page before appending, so repeats aren't shown twice.
            if (holder.getState() == 1) {
                this.resultItems.clear();
                if (items != null) {
                    this.resultItems.addAll(items);
                }
            } else {
                if (items != null) {
                    items.removeAll(this.resultItems);
                    this.resultItems.addAll(items);
                }
            }

            this.resultAdapter.notifyDataSetChanged();

            // A fresh result set scrolls back to the first row; appended pages keep the current
            // scroll position.
            if (holder.getState() == 1 && this.resultItems.size() > 0) {
                this.resultList.getRefreshableView().setSelection(0);
            }

            this.pageIndex = holder.getState();

            this.resultList.onRefreshComplete();
        } else if (holder.getCode() == 1) {
            List<Entity> entities = (List<Entity>) newData;
            if (entities != null && entities.size() > 0) {
            	// The hot list is replaced only when the new one is non-empty, so an empty reply
            	// keeps the words already shown.
            	hotEntities.clear();
            	hotEntities.addAll(entities);
            	showHotWords(hotEntities);
            }
        }
    }

    @Override
    public void onClick(View v) {
    	Logger.debug("SearchActivity", "zzzz v = " + v);

        switch (v.getId()) {
            // Click events from the search box arrive here too, since it was given this activity
            // as its listener.
            case R.id.search:
                doSearch();
                break;
            case R.id.btn_delete_search_history:
            	MobclickAgent.onEvent(SearchActivity.this, "RemoveSearchHistory");
                clearHistory();
                break;
            case R.id.imageView_back:
                this.finish();
                UiHelper.hideSoftInput(this.getApplicationContext(), searchEdit);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; other actions return false and keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch();
            return true;
        }
        return false;
    }

    @Override
    protected void applyTheme(boolean updateFlag) {
        // The adapter is notified at the end so existing rows rebind with the new theme colors.
        this.searchBox.updateTheme();
        this.findViewById(R.id.head_search).setBackgroundColor(ThemeResources.getHeaderBackgroundColor(this, updateFlag));
        this.findViewById(R.id.search_line_top).setBackgroundResource(ThemeResources.getLineBackgroundResource(updateFlag));
        this.dividerView.setBackgroundResource(ThemeResources.getLineBackgroundResource(updateFlag));
        this.findViewById(R.id.line).setBackgroundColor(ThemeResources.getLineColor(this));
        this.rootLayout.setBackgroundColor(this.getResources().getColor(ThemeResources.getPageBackgroundColorResource(updateFlag)));
        this.emptyHintView.setTextColor(this.getResources().getColor(ThemeResources.getTextColorResource(this)));
        this.clearHistoryView.setBackgroundResource(ThemeResources.getButtonBackgroundResource(this));
        if (this.resultAdapter != null) {
            this.resultAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }

    private void saveHistory(String spkey, EditText editText) {
        String text = editText.getText().toString();
        Logger.debug("SearchActivity", "zzzz saveHistory text = " + text);
        String oldtext = stripSymbols(text);
        // Stored form is terms joined by commas with a trailing comma; split drops the trailing
        // empty piece. The value is read with spkey but written under "history", which is what the
        // one caller passes.
        String longhistory = historyPrefs.getString(spkey, "");
        Logger.debug("SearchActivity", "zzzz saveHistory longhistory = " + longhistory);
        String[] tmpHistory = longhistory.split(",");
        StringBuilder longhistory2 = new StringBuilder();
        StringBuilder longhistory3 = new StringBuilder();
        Boolean isExist = false;
        // An empty store yields a single-term string, for example "cat,".
        if (longhistory.equals("")) { // 搜索历史为空
            longhistory2.insert(0, oldtext + ",");
            historyPrefs.edit().putString("history", longhistory2.toString()).apply();
        } else { // 存到搜索历史文件i
            // Walking backward while inserting at the front keeps the original order minus the
            // current term: "a,b,c," with term "c" builds "a,b,".
            for (int i = tmpHistory.length - 1; i >= 0; i--) { // 将搜索记录一条条取出
                if (!tmpHistory[i].equals(oldtext)) { // 和本次搜索的词不同
                    longhistory3.insert(0, tmpHistory[i] + ","); // 添加到存储器
                } else { // 如果相同不添加，因为要添加到存储器的首位
                    isExist = true;
                }
            }
            // A repeated term moves to the front with every other term kept, so "a,b,c," and "c"
            // give "c,a,b,".
            if (isExist) { // 重复搜多，把搜索的词放在首位
                longhistory3.insert(0, oldtext + ",");
                historyPrefs.edit().putString("history", longhistory3.toString()).apply();
            } else { // 第一次搜索本词
                longhistory2.insert(0, oldtext + ",");
                // A new term is put in front of at most the first four old terms: "a,b,c,d,e," and
                // "f" give "f,a,b,c,d,".
                for (int j = 0; j < (tmpHistory.length > 4 ? 4 : tmpHistory.length); j++) {
                    longhistory2.append(tmpHistory[j]);
                    longhistory2.append(",");
                }
                historyPrefs.edit().putString("history", longhistory2.toString()).apply();
            }
        }
        Logger.debug("SearchActivity", "zzzz saveHistory longhistory2 = " + historyPrefs.getString(spkey, ""));
    }

    private void loadHistory() {
        String longhistory = historyPrefs.getString("history", "");
        // An empty store splits to one empty string, so the list is still cleared and the empty
        // entry is skipped, leaving historyWords empty.
        String[] tmpHistory = longhistory.split(",");
        if (tmpHistory.length > 0) {
            this.historyWords.clear();
            for (String item : tmpHistory) {
                if (!item.equals("")) {
                    this.historyWords.add(item);
                }
            }
        }
        Logger.debug("SearchActivity", "zzzz mHistoryList.size() = " + historyWords.size());
        Logger.debug("SearchActivity", "zzzz mHistoryList = " + historyWords);
    }

    private void clearHistory() {
        // Clears the whole preference file, not only the history key; the history list is hidden
        // at once.
        historyPrefs.edit().clear().apply();
        this.historyWords.clear();
        historyAdapter.notifyDataSetChanged();
        clearHistoryView.setVisibility(View.GONE);
    }

    private TextView createHistoryTag(String tag) {
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        itemParams.leftMargin = itemMargin;
        itemParams.rightMargin = itemMargin;
        itemParams.topMargin = itemMarginVertical;
        itemParams.bottomMargin = itemMarginVertical;

        TextView tagView = new TextView(this.getApplicationContext());

        tagView.setText(tag);
        tagView.setTextColor(this.getResources().getColor(ThemeResources.getTagTextColorResource(this)));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tagView.setBackgroundResource(ThemeResources.getTagBackgroundResource(this));
        tagView.setLayoutParams(itemParams);
        tagView.setGravity(Gravity.CENTER_VERTICAL);
        tagView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tagView.setFocusableInTouchMode(false);
        tagView.setGravity(Gravity.CENTER);
        // Tapping a tag runs a search for that tag through the click listener built with its text.
        tagView.setOnClickListener(new SearchHotKeyClickListener(this, tag));

        return tagView;

    }

    private LinearLayout createRowLayout(LinearLayout.LayoutParams rowParams) {
        LinearLayout newRow = new LinearLayout(this.getApplicationContext());
        newRow.setLayoutParams(rowParams);
        return newRow;
    }

    private void layoutHistoryTags(ArrayList<String> tags) {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Rows are filled by estimated width: text width plus padding on both sides, plus left and
        // right margins.
        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        float totalItemLength = 0.0F;

        LinearLayout currentRow = null;

        for (String tag : tags) {

            TextView tagView = createHistoryTag(tag);

            float textWidth = tagView.getPaint().measureText(tag) + horizontalPadding * 2;

            float itemLength = textWidth + 2 * itemMargin;
            float nextTotalItemLength = totalItemLength + itemLength;
            // 超出屏幕宽度则另起一行
            if (currentRow == null || nextTotalItemLength > screenWidth) {
                currentRow = createRowLayout(rowParams);
                totalItemLength = itemLength;
                // New rows are added to hotWordsContainer after any it already holds.
                this.hotWordsContainer.addView(currentRow);
            } else {
                totalItemLength = nextTotalItemLength;
            }

            currentRow.addView(tagView);
        }

    }

    private void showHotWords(List<Entity> entities) {
        hotTitles = new ArrayList<String>();
        for(int i=0; i< entities.size(); i++ ){
        	// Each entity is cast to CMSArticleBo, so the list must hold only articles, as the
        	// code-1 load supplies.
        	CMSArticleBo bo = (CMSArticleBo) entities.get(i);
            hotTitles.add(bo.getTitle());
        }

        layoutHistoryTags(hotTitles);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UiHelper.hideSoftInput(getApplicationContext(), searchEdit);
        // Returning false lets the touch keep going to the views below once the keyboard is
        // hidden.
        return false;
    }
}
