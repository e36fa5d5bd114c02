/*
 * A horizontal paging bar that inflates its child views, sends taps from the first, previous, next
 * and refresh cells to one onClick, and reports them to an OnPageSelectedEventListener. It keeps
 * the current page index and a "next page" value. The caller sets these with setPageIndex and
 * setPageNextValue after loading data. refreshPageInfo then posts an update that enables the
 * buttons and writes the page label. fillingView, also reached through refreshUI, applies
 * StyleUtils backgrounds and text colors.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.module.OnPageSelectedEventListener;
import cn.ralvonex.android.util.StyleUtils;

/**
 * 翻页按钮条
 */
public class ModuleCommandBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Passed as the first argument of onPageValueChanged to say which navigation moved the page.
	 */
	public static int PAGE_BUTTON_FIRST = 1;
	public static int PAGE_BUTTON_PREV = 2;
	public static int PAGE_BUTTON_NEXT = 3;
	private Button buttonFirst;
	private Button buttonPrev;
	private Button buttonNext;
	private Button buttonRefresh;
	private TextView mText1;
	private TextView mText2;
	private TextView mText3;
	private TextView mText4;
	private TextView mText5;
	private LinearLayout mFirst;
	private LinearLayout mPrev;
	private LinearLayout mNext;
	private LinearLayout mRefresh;
	private LinearLayout mPageinfo;

	/**
	 * Starts at 1; first and previous are only enabled and acted on while it is above 1, and
	 * clear() sets it to 0.
	 */
	private int pageIndex = 1;
	/**
	 * Null means there is no next page: the next button is disabled and next clicks are ignored;
	 * otherwise it is handed to the listener unchanged.
	 */
	private String pageNextValue;
	private OnPageSelectedEventListener listener;
	/**
	 * Created at the end of initView with the no-argument Handler constructor, so posted updates
	 * run on the looper of the thread that built the view.
	 */
	private Handler handler = null;

	public ModuleCommandBar(Context context) {
		super(context);
		initView();
	}

	public ModuleCommandBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater) getContext().getSystemService(infService);
		// attachToRoot is true, so the inflated children become children of this bar and the
		// findViewById calls below can find them.
		li.inflate(R.layout.modulecommandbar, this, true);
		// If any looked-up view has a different type than its cast, the rest of the wiring and
		// styling is skipped and later fields stay null.
		try {
			mFirst = (LinearLayout) findViewById(R.id.mfirst);
			mPrev = (LinearLayout) findViewById(R.id.mprev);
			mNext = (LinearLayout) findViewById(R.id.mnext);
			mRefresh = (LinearLayout) findViewById(R.id.mrefresh);
			mPageinfo = (LinearLayout) findViewById(R.id.mpageinfo);

			buttonFirst = (Button) findViewById(R.id.buttonFirst);
			buttonPrev = (Button) findViewById(R.id.buttonPrev);
			buttonNext = (Button) findViewById(R.id.buttonNext);
			buttonRefresh = (Button) findViewById(R.id.buttonRefresh);

			mText1 = (TextView) findViewById(R.id.mtext1);
			mText2 = (TextView) findViewById(R.id.mtext2);
			mText3 = (TextView) findViewById(R.id.mtext3);
			mText4 = (TextView) findViewById(R.id.mtext4);
			mText5 = (TextView) findViewById(R.id.pageinfo);

			buttonFirst.setOnClickListener(this);
			buttonPrev.setOnClickListener(this);
			buttonNext.setOnClickListener(this);
			buttonRefresh.setOnClickListener(this);
			// The containers and labels get the same listener, so a tap anywhere in a cell acts
			// like its button.
			mFirst.setOnClickListener(this);
			mPrev.setOnClickListener(this);
			mNext.setOnClickListener(this);
			mRefresh.setOnClickListener(this);
			mPageinfo.setOnClickListener(this);
			mText1.setOnClickListener(this);
			mText2.setOnClickListener(this);
			mText3.setOnClickListener(this);
			mText4.setOnClickListener(this);
			mText5.setOnClickListener(this);
			fillingView();
		} catch (ClassCastException ex) {
		}
		handler = new Handler();
	}

	/**
	 * 清空控件
	 */
	public void clear() {
		// With index 0 and no next value, the posted update shows page 0 and disables first,
		// previous and next.
		pageIndex = 0;
		pageNextValue = null;
		refreshPageInfo();
	}

	/**
	 * 获取当前页码索引
	 * 
	 * @return
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * 设置当前页码索引
	 */
	public void setPageIndex(int index) {
		this.pageIndex = index;
	}

	/**
	 * 设置下页需要的数据参数
	 * 
	 * @param newPageValue
	 */
	public void setPageNextValue(String newPageValue) {
		pageNextValue = newPageValue;
	}

	/**
	 * 获取下页需要的数据参数
	 * 
	 * @return
	 */
	public String getPageNextValue() {
		return pageNextValue;
	}

	/**
	 * 刷新页面变化
	 */
	public void refreshPageInfo() {
		// 保证在UI线程执行
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Runs later on the handler's thread, so it reads pageIndex and pageNextValue as
				// they are when it executes, not when it was posted.
				CharSequence pageInfoText = getContext().getString(R.string.modulepageinfo, pageIndex);
				buttonNext.setEnabled(pageNextValue != null);
				buttonPrev.setEnabled(pageIndex > 1);
				buttonFirst.setEnabled(pageIndex > 1);
				mText5.setText(pageInfoText);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// With no listener, clicks neither change the page nor refresh the label.
		if (listener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.mfirst:
		case R.id.buttonFirst:
		case R.id.mtext1:
			// For example, on page 3 this sets 1 and reports PAGE_BUTTON_FIRST with a null value;
			// on page 1 nothing is reported but the label is still refreshed.
			if (pageIndex > 1) {
				pageIndex = 1;
				listener.onPageValueChanged(PAGE_BUTTON_FIRST, null);
			}
			break;

		case R.id.mprev:
		case R.id.buttonPrev:
		case R.id.mtext2:
			if (pageIndex > 1) {
				pageIndex--;
				listener.onPageValueChanged(PAGE_BUTTON_PREV, null);
			}
			break;
		case R.id.mnext:
		case R.id.buttonNext:
		case R.id.mtext3:
			// The index is incremented before the listener runs, and the same next value stays
			// stored until setPageNextValue replaces it.
			if (pageNextValue != null) {
				pageIndex++;
				listener.onPageValueChanged(PAGE_BUTTON_NEXT, pageNextValue);
			}
			break;
		case R.id.mrefresh:
		case R.id.buttonRefresh:
		case R.id.mtext4:

			// Refresh leaves the page index and next value unchanged.
			listener.onRefresh();
			break;

		}
		// Reached for every click once a listener is set, including taps on the page-info
		// container and label, which match no case.
		refreshPageInfo();

	}

	/**
	 * 设置页面切换监听事件
	 * 
	 * @param listener
	 */
	public void setOnPageChangeEventListener(OnPageSelectedEventListener listener) {
		this.listener = listener;
	}

	public void refreshUI() {
		fillingView();
	}

	/**
	 * The text color resource is resolved once and applied to all five labels.
	 */
	private void fillingView() {
		Context context = getContext();
		setBackgroundResource(StyleUtils.getBottomBarBackgroundResource(context));
		buttonFirst.setBackgroundResource(StyleUtils.getBottomBarPageFirstResource(context));
		buttonPrev.setBackgroundResource(StyleUtils.getBottomBarPageUpResource(context));
		buttonNext.setBackgroundResource(StyleUtils.getBottomBarPageNextResource(context));
		buttonRefresh.setBackgroundResource(StyleUtils.getBottomBarRefreshResource(context));
		int res = StyleUtils.getMenuTextColorResource(context);
		mText1.setTextColor(getContext().getResources().getColor(res));
		mText2.setTextColor(getContext().getResources().getColor(res));
		mText3.setTextColor(getContext().getResources().getColor(res));
		mText4.setTextColor(getContext().getResources().getColor(res));
		mText5.setTextColor(getContext().getResources().getColor(res));
	}

}
