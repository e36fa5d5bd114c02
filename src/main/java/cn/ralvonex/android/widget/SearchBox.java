/*
 * Builds a search field from a search icon, a text button showing either cancel or search, and a
 * ClearEditText, all inflated into this layout. initView() makes this object the field's
 * TextWatcher and editor-action listener, then applies theme colors. Text events are forwarded to
 * an optional SearchTextListener. A single OnClickListener field is shared: setListener() attaches
 * it to both buttons, setEditTextOnClickListener() replaces it, and the keyboard search action
 * calls it as if the search icon had been tapped.
 */
package cn.ralvonex.android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;

public class SearchBox extends RelativeLayout implements TextWatcher, TextView.OnEditorActionListener {

    private ImageView searchButton;

    private TextView cancelButton;

    private ClearEditText editText;

    private View rootView;

    /**
     * The keyboard search action calls this field, so one of the two setters must have run before
     * the user submits, or onEditorAction fails on null.
     */
    private OnClickListener onClickListener;

    private SearchTextListener searchTextListener;

    /**
     * @param context
     */
    public SearchBox(Context context) {
        super(context);
        initView();
    }

    /**
     * @param context
     * @param attrs
     */
    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Attached to this view, so the findViewById calls that follow resolve the inflated
        // children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.search_box, this, true);
        searchButton = (ImageView) findViewById(R.id.search);
        cancelButton = (TextView) findViewById(R.id.cancel);
        editText = (ClearEditText) findViewById(R.id.keyword);

        // Both hooks point at this object, which forwards text changes and turns the search action
        // into a click.
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);
        updateTheme();
    }

    public void setListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        // Both buttons share this listener, so it can only tell them apart by the view passed to
        // onClick.
        searchButton.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);
    }

    public void setEditTextOnClickListener(OnClickListener onClickListener) {
        // Also replaces the listener used by the keyboard action. After this call, a search
        // submission invokes this listener with the search icon as the view.
        this.onClickListener = onClickListener;
        editText.setOnClickListener(onClickListener);
        // Without focus, the field cannot take typed input, so a tap only fires the click
        // listener.
        editText.setFocusable(false);
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Each TextWatcher callback is forwarded only when a SearchTextListener is set; otherwise
        // the event is dropped.
        if (searchTextListener != null) {
            searchTextListener.beforeTextChanged(s, start, count, after);
        }

    }

    /**
     * (non-Javadoc)
     * 
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (searchTextListener != null) {
            searchTextListener.onTextChanged(s, start, before, count);
        }
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (searchTextListener != null) {
            searchTextListener.afterTextChanged(s);
        }
    }

    public void setSearchBoxTextListener(SearchTextListener searchTextListener) {
        this.searchTextListener = searchTextListener;
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the IME search action or an enter key (IME_NULL). A null event is accepted
        // because soft keyboards may send none. A key event only counts on ACTION_DOWN, so the
        // key-up does not trigger a second search.
        if (((actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_SEARCH))
                && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            onClickListener.onClick(searchButton);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    /**
     * 设置 搜索按钮是否隐藏
     * 
     * @param state
     *            true:显示 false：隐藏
     */
    public void setSearchBtnVisible(boolean state) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space in the layout.
        if (state) {
            searchButton.setVisibility(ImageView.VISIBLE);
        } else {
            searchButton.setVisibility(ImageView.GONE);
        }
    }

    /**
     * 获取EditText 实例
     * 
     */
    public EditText getEditText() {
        return editText;
    }

    public ImageView getSearchIV() {
        return searchButton;
    }

    /**
     * @param isCancelMode
     *            当为true时 则取消按钮显示为“取消” 为false时 则文字显示为搜索。
     */
    public void setCancelMode(boolean isCancelMode) {
        if (isCancelMode) {
            cancelButton.setText(R.string.cancel3);
        } else {
            cancelButton.setText(R.string.header_searchbtn);
        }

    }

    /**
     * 更新主题
     */
    public void updateTheme() {
        // The resource ids come from ThemeResources for the current context. Calling this again
        // restyles the field's background, delete icon and text color.
        editText.setBackgroundResource(ThemeResources.getSearchFieldBackgroundRes(getContext()));
        editText.setDeleteDrawable(ThemeResources.getDeleteIconRes(getContext()));
        editText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(getContext())));
    }
}
