// Stand-in for CalendarListview (com.andexert.calendarlistview.library, the app's modified fork), written from this app's callers.
package com.andexert.calendarlistview.library;

/**
 * Callbacks of DayPickerView: every tapped day, the first day of a range, and the finished range.
 */
public interface DatePickerController {
    /** Months are offered up to December of this year. */
    int getMaxYear();

    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

    void onSelectFirstDay(SimpleMonthAdapter.CalendarDay selectDay);
}
