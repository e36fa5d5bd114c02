/*
 * A horizontal bottom navigation bar that inflates its own layout and highlights one of four
 * section tabs. A tap on a tab's button or its wrapping layout first asks onBeforeButtonSelected.
 * The tab is highlighted only if that allows it or if there is no listener, and then
 * onBottomButtonSelected is reported. The fifth, "more" control skips highlighting and passes this
 * view to OnShowMoreButton. currentViewType remembers the highlighted tab so that refreshUI can
 * restyle everything and restore the highlight.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;

/**
 * 页面底部导航栏，根据选中状态改变按钮背景，基类为LinearLayout
 *
 * @see LinearLayout
 */
public class BottomLinearLayout extends LinearLayout implements OnClickListener {

    private Button first;

    private Button forum;

    private Button book;

    private Button blog;

    private Button more;

    private LinearLayout lfirst;

    private LinearLayout lforum;

    private LinearLayout lbook;

    private LinearLayout lblog;

    private LinearLayout lmore;

    private TextView tfirst;

    private TextView tforum;

    private TextView tblog;

    private TextView tbook;

    private TextView tmore;

    /**
     * Starts at 0 (BOTTOM_FIRST) as an int default, so fillingView in the constructor highlights
     * the first tab.
     */
    private int currentViewType;

    private OnButtomButtonSelectedEventListener onShowMoreButtonEventListener;

    /**
     * BOTTOM_ALL and BOTTOM_NONE are never compared in this class. Passing them, or any value
     * outside 0 to 3, to setBottomButtonStatus leaves all four tabs unhighlighted.
     */
    public static final int BOTTOM_ALL = -1;

    public static final int BOTTOM_FIRST = 0;

    public static final int BOTTOM_FORUM = 1; // 论坛

    public static final int BOTTOM_LITERATURE = 2; // 文学

    public static final int BOTTOM_BLOG = 3; // 博客

    public static final int BOTTOM_NONE = -2;

    /**
     * @param context 上下文
     */
    public BottomLinearLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * @param context 上下文
     * @param attrs 属性参数
     */
    public BottomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化组件
     */
    private void initView() {

        this.setOrientation(HORIZONTAL);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout as children of this bar, so the lookups below search it.
        li.inflate(R.layout.bottomview, this, true);

        first = (Button) findViewById(R.id.first);
        forum = (Button) findViewById(R.id.forum);
        book = (Button) findViewById(R.id.literature);
        blog = (Button) findViewById(R.id.blog);
        more = (Button) findViewById(R.id.more);

        lfirst = (LinearLayout) findViewById(R.id.lfirst);
        lforum = (LinearLayout) findViewById(R.id.lforum);
        lbook = (LinearLayout) findViewById(R.id.lliterature);
        lblog = (LinearLayout) findViewById(R.id.lblog);
        lmore = (LinearLayout) findViewById(R.id.lmore);

        // The text labels only receive colours in fillingView. Unlike the buttons and layouts,
        // they get no click listener.
        tfirst = (TextView) findViewById(R.id.textfocus1);
        tforum = (TextView) findViewById(R.id.textfocus2);
        tbook = (TextView) findViewById(R.id.textfocus4);
        tblog = (TextView) findViewById(R.id.textfocus3);
        tmore = (TextView) findViewById(R.id.textfocus5);

        first.setOnClickListener(this);
        forum.setOnClickListener(this);
        book.setOnClickListener(this);
        blog.setOnClickListener(this);
        more.setOnClickListener(this);

        lfirst.setOnClickListener(this);
        lforum.setOnClickListener(this);
        lbook.setOnClickListener(this);
        lblog.setOnClickListener(this);
        lmore.setOnClickListener(this);
        fillingView();
    }

    /**
     * Only stores the listener. Before it is set, tab taps still highlight but report nothing, and
     * "more" does nothing.
     */
    public void intiBottomView(OnButtomButtonSelectedEventListener lis) {
        this.onShowMoreButtonEventListener = lis;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lfirst:
            case R.id.first:
                // A null listener counts as approval. Otherwise the listener can veto, and a
                // vetoed tap leaves the highlight and currentViewType unchanged.
                if ((onShowMoreButtonEventListener == null)
                        || onShowMoreButtonEventListener.onBeforeButtonSelected(BOTTOM_FIRST)) {
                    setBottomButtonStatus(BOTTOM_FIRST);
                    if (onShowMoreButtonEventListener != null) {
                        onShowMoreButtonEventListener.onBottomButtonSelected(BOTTOM_FIRST);
                    }
                }
                break;
            case R.id.lforum:
            case R.id.forum:
                if ((onShowMoreButtonEventListener == null)
                        || onShowMoreButtonEventListener.onBeforeButtonSelected(BOTTOM_FORUM)) {
                    setBottomButtonStatus(BOTTOM_FORUM);
                    if (onShowMoreButtonEventListener != null) {
                        onShowMoreButtonEventListener.onBottomButtonSelected(BOTTOM_FORUM);
                    }
                }
                break;
            case R.id.lblog:
            case R.id.blog:
                if ((onShowMoreButtonEventListener == null)
                        || onShowMoreButtonEventListener.onBeforeButtonSelected(BOTTOM_BLOG)) {
                    setBottomButtonStatus(BOTTOM_BLOG);
                    if (onShowMoreButtonEventListener != null) {
                        onShowMoreButtonEventListener.onBottomButtonSelected(BOTTOM_BLOG);
                    }
                }
                break;
            case R.id.lliterature:
            case R.id.literature:
                if ((onShowMoreButtonEventListener == null)
                        || onShowMoreButtonEventListener.onBeforeButtonSelected(BOTTOM_LITERATURE)) {
                    setBottomButtonStatus(BOTTOM_LITERATURE);
                    if (onShowMoreButtonEventListener != null) {
                        onShowMoreButtonEventListener.onBottomButtonSelected(BOTTOM_LITERATURE);
                    }
                }
                break;
            case R.id.lmore:
            case R.id.more:
                // Does not change the highlighted tab or currentViewType.
                if (onShowMoreButtonEventListener != null) {
                    onShowMoreButtonEventListener.OnShowMoreButton(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置按钮状态
     * @param index 索引
     */
    public void setBottomButtonStatus(int index) {

        // Stored first so that fillingView, through refreshUI, can replay the same selection
        // later.
        currentViewType = index;

        // Each tab layout gets its own selected flag. For example, index 2 highlights only lbook.
        // The "more" layout is never styled here.
        StyleUtils.initBottomLinearLayoutBackground(lfirst, index == BOTTOM_FIRST);
        StyleUtils.initBottomLinearLayoutBackground(lforum, index == BOTTOM_FORUM);
        StyleUtils.initBottomLinearLayoutBackground(lbook, index == BOTTOM_LITERATURE);
        StyleUtils.initBottomLinearLayoutBackground(lblog, index == BOTTOM_BLOG);
    }

    /**
     *底部菜单点击接口
     *
     */
    public static interface OnButtomButtonSelectedEventListener {

        public boolean onBeforeButtonSelected(int viewType);

        public void onBottomButtonSelected(int viewType);

        public void OnShowMoreButton(View v);
    }

    /**
     * Order matters: backgrounds and text colours are set first, and the saved highlight is
     * reapplied last so it is not lost.
     */
    private void fillingView() {
        Context context = getContext();
        setBackgroundResource(StyleUtils.getBottomBarBackgroundResource(context));
        first.setBackgroundResource(StyleUtils.getBottomBarFocusResource(context));
        book.setBackgroundResource(StyleUtils.getBottomBarBookResource(context));
        blog.setBackgroundResource(StyleUtils.getBottomBarBlogResource(context));
        forum.setBackgroundResource(StyleUtils.getBottomBarForumResource(context));
        more.setBackgroundResource(StyleUtils.getBottomBarSettingResource(context));
        StyleUtils.initBottomButtonTextColor(tfirst);
        StyleUtils.initBottomButtonTextColor(tforum);
        StyleUtils.initBottomButtonTextColor(tblog);
        StyleUtils.initBottomButtonTextColor(tbook);
        StyleUtils.initBottomButtonTextColor(tmore);
        setBottomButtonStatus(currentViewType);
    }

    public void refreshUI() {
        fillingView();
    }

}
