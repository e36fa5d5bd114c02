/*
 * Lets the user pick a day from a month-by-month pager bounded by start and end times passed in
 * the intent, returning the chosen day as a formatted string. Each pager page is a seven-column
 * grid whose CalendarAdapter is given the page index and the activity's three Calendar objects.
 * Grids live in five slots keyed by page position modulo five, and a reused grid is pointed at its
 * new position. The header shows the year and month of the selected page, found by adding the page
 * index in months to the start calendar.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.CalendarAdapter;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends ActivityBase implements OnPageChangeListener, OnItemClickListener,
		ItemClickListener {

	private final GridView[] gridViews = new GridView[5];
	private final Calendar pageCalendar = Calendar.getInstance();
	private final Calendar startCalendar = Calendar.getInstance();
	private final Calendar endCalendar = Calendar.getInstance();
	private final Calendar selectedCalendar = Calendar.getInstance();
	private ViewPager viewPager;
	private TextView titleView;
	private int monthCount;
	private UpbarView upbar;

	// Grid views are reused across pages in a ring of five slots.
	GridView getGridView(int position) {
		// Positions 2 and 7 both map to slot 2, so a slot may already hold a grid built for
		// another page.
		int key = position % gridViews.length;
		GridView gridView = gridViews[key];
		if (gridView == null) {
			gridView = new GridView(this);
			gridViews[key] = gridView;
			setupGridView(gridView);
			// The adapter gets the activity's own start, end and selected Calendar objects and the
			// page index it should render.
			CalendarAdapter adapter = new CalendarAdapter(this, startCalendar, endCalendar, selectedCalendar, position);
			gridView.setAdapter(adapter);
		} else {
			// A reused grid keeps its adapter; only the position changes, and notifyDataSetChanged
			// makes it redraw for the new month.
			CalendarAdapter adapter = (CalendarAdapter) gridView.getAdapter();
			adapter.setPosition(position);
			adapter.notifyDataSetChanged();
		}
		// Set on both branches, so every grid returned reports taps to this activity.
		gridView.setOnItemClickListener(this);

		return gridView;
	}

	private void setupGridView(GridView gridView) {
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setVerticalScrollBarEnabled(false);
		// A colour of 0 is fully transparent, so tapped cells show no selector highlight.
		gridView.setSelector(new ColorDrawable(0));
	}

	/**
	 * Unlike getGridView this never creates a grid: it returns null for an empty slot, or whatever
	 * grid last used that slot, possibly for a different position.
	 */
	final GridView peekGridView(int position) {
		int key = position % gridViews.length;
		return gridViews[key];
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.header_title);
		upbar = (UpbarView) findViewById(R.id.top_bar);
		upbar.setUpbarCallbackListener(this);
		viewPager = (ViewPager) findViewById(R.id.calendar_viewpager);
		CalendarPagerAdapter adapter = new CalendarPagerAdapter(this, monthCount);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// The pager opens on the selected month, for example start in month 10 of year Y and
		// selected in month 1 of year Y+1 gives 12 * 1 + (1 - 10) = 3.
		int pos = monthsBetween(startCalendar, selectedCalendar);
		viewPager.setCurrentItem(pos, false);
		// Sets the header for the first page directly rather than waiting for a pager callback.
		onPageSelected(pos);
	}

	/**
	 * Counts calendar-month steps only, ignoring days, so the result is negative when end falls in
	 * an earlier month than start; the same-year branch equals the general formula with a year
	 * difference of zero.
	 */
	private int monthsBetween(Calendar start, Calendar end) {
		int startYear = start.get(Calendar.YEAR);
		int startMonth = start.get(Calendar.MONTH);
		int endYear = end.get(Calendar.YEAR);
		int endMonth = end.get(Calendar.MONTH);

		if (startYear == endYear) {
			return endMonth - startMonth;
		} else {
			return 12 * (endYear - startYear) + (endMonth - startMonth);
		}
	}

	@Override
	public void onUpbarClick(View view, int position, String resid) {
		if (position == 0) {
			finish();
		}
	}

	@Override
	protected void applyTheme(boolean isNight) {
		upbar.applyTheme();
		this.findViewById(R.id.main_content).setBackgroundResource(ThemeResources.getBaseBackgroundRes(this));
		this.findViewById(R.id.week_panel).setBackgroundResource(ThemeResources.getItemBackgroundResource(this));
		this.findViewById(R.id.bottom_panel).setBackgroundColor(ThemeResources.getPageBackgroundColor(this));
		this.findViewById(R.id.center_panel).setBackgroundResource(ThemeResources.getBackgroundRes(this));
	}

	@Override
	protected String getPageName() {
		return this.getClass().getName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_main);

		// A missing extra defaults to 0, which places that calendar at the epoch.
		final long start = getIntent().getLongExtra("constant_data_start", 0);
		startCalendar.setTimeInMillis(start);
		final long end = getIntent().getLongExtra("constant_data_end", 0);
		endCalendar.setTimeInMillis(end);
		final long selected = getIntent().getLongExtra("constant_data", 0);
		selectedCalendar.setTimeInMillis(selected);

		// Counts both ends, so start and end in the same month give one page.
		monthCount = monthsBetween(startCalendar, endCalendar) + 1;

		initViews();
		updateTheme();

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Taps on cells whose item is not a Date are ignored and the screen stays open.
		if (item != null && item instanceof Date) {
			String str = DateUtils.formatDate((Date) item);
			Intent intent = new Intent();
			// The result reuses the "constant_data" key that carried the selected time in
			// milliseconds on the way in, but now holds a formatted date string.
			intent.putExtra("constant_data", str);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Rebuilt from the start calendar on every call, so earlier pages leave no state in
		// pageCalendar.
		pageCalendar.setTime(startCalendar.getTime());
		if (position > 0) {
			pageCalendar.add(Calendar.MONTH, position);
		}
		int year = pageCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added for display; months 1 to 9 use a separate
		// format string from months 10 to 12.
		int month = pageCalendar.get(Calendar.MONTH) + 1;
		if (month < 10) {

			titleView.setText(getString(R.string.format_year_month2, year, month));
		} else {
			titleView.setText(getString(R.string.format_year_month, year, month));
		}
	}

}
