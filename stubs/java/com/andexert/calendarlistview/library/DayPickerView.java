// Stand-in for CalendarListview (com.andexert.calendarlistview.library, the app's modified fork), written from this app's callers.
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Vertical list of months, from the current month to December of the controller's max year.
 * The first tap picks the first day of a range, the next tap the last day.
 */
public class DayPickerView extends RecyclerView {

    private SimpleMonthAdapter mAdapter;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void setController(DatePickerController controller) {
        mAdapter = new SimpleMonthAdapter(getContext(), controller);
        setAdapter(mAdapter);
    }

    /** Shows checkIn..checkOut as the selected range (no callbacks) and scrolls to its month. */
    public void setInitDay(SimpleMonthAdapter.CalendarDay checkIn, SimpleMonthAdapter.CalendarDay checkOut) {
        mAdapter.setSelectedRange(checkIn, checkOut);
        if (checkIn != null) {
            scrollToPosition(Math.max(0, mAdapter.getPosition(checkIn)));
        }
    }
}
