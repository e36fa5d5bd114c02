/*
 * Lays out one month as a grid whose cell count is the weekday offset of the 1st plus the month's
 * length. setPosition moves the shared month calendar, and getCount, getItem and getView all read
 * it, so every call reflects the last setPosition. getItem turns a cell index into a day and clips
 * it against start, taken from its midnight, and against end. getView draws that day and colours
 * it by whether getItem returned a date and whether it matches selected.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * The days of one month in a seven-column grid, Sunday first. Days between start and end are
 * items of type Date; the leading blanks and days outside that range are null.
 */
public class CalendarAdapter extends BaseAdapter {
    private final Context context;
    private final Calendar start;
    private final Calendar end;
    private final Calendar selected;
    /**
     * The only calendar this adapter changes; start, end and selected are read but never modified
     * here.
     */
    private final Calendar month = Calendar.getInstance();
    private int position;

    public CalendarAdapter(Context context, Calendar start, Calendar end, Calendar selected, int position) {
        this.context = context;
        this.start = start;
        this.end = end;
        this.selected = selected;
        setPosition(position);
    }

    /**
     * Points the grid at the month that lies position months after the start month.
     */
    public void setPosition(int position) {
        this.position = position;
        // Copies start, time of day included, then moves to the 1st and adds the offset: start in
        // March with position 2 gives May 1.
        month.setTimeInMillis(start.getTimeInMillis());
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, position);
    }

    private int leadingBlanks() {
        // With Sunday as 1, a month that begins on a Wednesday (4) gets 3 blank cells, and one
        // that begins on a Sunday gets none.
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    public int getCount() {
        // For example, 3 blanks plus 31 days gives 34 cells, so the last row may be short.
        return leadingBlanks() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int dayAt(int index) {
        // With 3 blanks, index 3 gives day 1, while indices 0 to 2 give 0 or less and mark blank
        // cells.
        return index - leadingBlanks() + 1;
    }

    @Override
    public Object getItem(int index) {
        int day = dayAt(index);
        if (day < 1) {
            return null;
        }
        Calendar date = (Calendar) month.clone();
        date.set(Calendar.DAY_OF_MONTH, day);
        // Start is compared from its midnight so its whole day counts as in range; end is compared
        // with its own time of day.
        if (date.before(startOfDay(start)) || date.after(end)) {
            return null;
        }
        // getView casts this result back to Date.
        return date.getTime();
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    @Override
    public long getItemId(int index) {
        // Ids are cell positions, so the same ids repeat for every month.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to TextView, since this method only creates TextViews.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (40 * context.getResources().getDisplayMetrics().density)));
        }
        int day = dayAt(index);
        // Blank leading cells get empty text.
        cell.setText(day < 1 ? "" : String.valueOf(day));
        Date date = (Date) getItem(index);
        // Day, month and year are compared one by one, so selected's time of day does not matter;
        // a day that is out of range is never marked selected.
        boolean isSelected = date != null && day == selected.get(Calendar.DAY_OF_MONTH)
                && month.get(Calendar.MONTH) == selected.get(Calendar.MONTH)
                && month.get(Calendar.YEAR) == selected.get(Calendar.YEAR);
        // Days that can be chosen are dark, the chosen one white on blue, the others grey.
        cell.setTextColor(isSelected ? Color.WHITE : date != null ? Color.DKGRAY : Color.LTGRAY);
        // Unselected cells are reset to transparent so that a recycled cell does not keep the blue
        // fill.
        cell.setBackgroundColor(isSelected ? Color.rgb(0x33, 0x77, 0xCC) : Color.TRANSPARENT);
        return cell;
    }
}
