// Stand-in for CalendarListview (com.andexert.calendarlistview.library, the app's modified fork), written from this app's callers.
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One row per month: a title and a 6x7 grid of day cells built in code. Tapping a day reports it;
 * the first tap of a range goes to onSelectFirstDay, the second to onDateRangeSelected.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {

    private static final int COLOR_SELECTED = 0xFF2F7BE5;
    private static final int COLOR_RANGE = 0xFFD5E5FB;
    private static final int COLOR_PAST = 0xFFBBBBBB;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Context mContext;
    private final DatePickerController mController;
    private final int startYear;
    private final int startMonth;
    private final CalendarDay today;
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        mContext = context;
        mController = controller;
        Calendar now = Calendar.getInstance();
        today = new CalendarDay(now);
        startYear = now.get(Calendar.YEAR);
        startMonth = now.get(Calendar.MONTH);
    }

    void setSelectedRange(CalendarDay first, CalendarDay last) {
        selectedDays.setFirst(first);
        selectedDays.setLast(last);
        notifyDataSetChanged();
    }

    int getPosition(CalendarDay day) {
        return (day.year - startYear) * 12 + day.month - startMonth;
    }

    protected void onDayClick(CalendarDay day) {
        mController.onDayOfMonthSelected(day.year, day.month, day.day);
        if (selectedDays.getFirst() != null && selectedDays.getLast() == null) {
            selectedDays.setLast(day);
            mController.onDateRangeSelected(selectedDays);
        } else {
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
            mController.onSelectFirstDay(day);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Math.max(0, (mController.getMaxYear() - startYear) * 12 + 12 - startMonth);
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthHolder(new LinearLayout(mContext));
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        int year = startYear + (startMonth + position) / 12;
        int month = (startMonth + position) % 12;
        holder.title.setText(String.format(Locale.CHINA, "%d年%d月", year, month + 1));
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        CalendarDay first = selectedDays.getFirst();
        CalendarDay last = selectedDays.getLast();
        int from = first == null ? 0 : first.key();
        int to = last == null ? from : last.key();
        if (from > to) {
            int t = from;
            from = to;
            to = t;
        }
        for (int i = 0; i < holder.cells.length; i++) {
            TextView cell = holder.cells[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setClickable(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            CalendarDay day = new CalendarDay(year, month, dayOfMonth);
            int key = day.key();
            cell.setText(String.valueOf(dayOfMonth));
            cell.setTag(day);
            cell.setClickable(true);
            if (first != null && (key == from || key == to)) {
                cell.setBackgroundColor(COLOR_SELECTED);
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setBackgroundColor(first != null && key > from && key < to ? COLOR_RANGE : Color.TRANSPARENT);
                cell.setTextColor(key < today.key() ? COLOR_PAST : Color.BLACK);
            }
        }
    }

    class MonthHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView[] cells = new TextView[42];

        MonthHolder(LinearLayout root) {
            super(root);
            float density = mContext.getResources().getDisplayMetrics().density;
            int cellHeight = (int) (40 * density);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            title = new TextView(mContext);
            title.setGravity(Gravity.CENTER);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.BLACK);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
            LinearLayout weekRow = newRow(root, cellHeight);
            for (String w : WEEK) {
                TextView label = new TextView(mContext);
                label.setGravity(Gravity.CENTER);
                label.setText(w);
                weekRow.addView(label, new LinearLayout.LayoutParams(0, cellHeight, 1));
            }
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof CalendarDay) {
                        onDayClick((CalendarDay) v.getTag());
                    }
                }
            };
            LinearLayout row = null;
            for (int i = 0; i < cells.length; i++) {
                if (i % 7 == 0) {
                    row = newRow(root, cellHeight);
                }
                TextView cell = new TextView(mContext);
                cell.setGravity(Gravity.CENTER);
                cell.setOnClickListener(click);
                row.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1));
                cells[i] = cell;
            }
        }

        private LinearLayout newRow(LinearLayout root, int height) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return row;
        }
    }

    /** A calendar date; month is 0-based as in java.util.Calendar. */
    public static class CalendarDay {
        int year;
        int month;
        int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public CalendarDay(Calendar calendar) {
            setDay(calendar);
        }

        private void setDay(Calendar calendar) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        public Date getDate() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTime();
        }

        /** "yyyy-MM-dd". */
        public String toDateStr() {
            return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        }

        int key() {
            return year * 10000 + month * 100 + day;
        }
    }

    /** The two ends of a range, in tap order. */
    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        void setLast(K last) {
            this.last = last;
        }
    }
}
