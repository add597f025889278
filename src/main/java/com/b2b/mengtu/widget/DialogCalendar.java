/*
 * A dialog for choosing a check-in and check-out date range with a DayPickerView, acting as that
 * picker's controller. onCreate inflates the layout, binds the views and hands the picker this
 * controller and the initial days. A first tap arrives in onSelectFirstDay, which clears any
 * stored range, shows the start date and disables the confirm button. A completed range arrives in
 * onDateRangeSelected, which orders the two dates, computes the day count and weekday labels, and
 * enables the button. The button's onClick passes the range to DialogOnClickListener only when a
 * check-in date that is not before today is stored; otherwise it closes the dialog or shows an
 * error.
 */
package com.b2b.mengtu.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter.CalendarDay;
import com.andexert.calendarlistview.library.SimpleMonthAdapter.SelectedDays;
import com.b2b.mengtu.R;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.ToastUtils;

import org.xutils.common.util.LogUtil;

public class DialogCalendar extends Dialog implements
        DatePickerController, View.OnClickListener {
    private TextView tvFirstDate;
    private TextView tvLastDate;
    private DayPickerView dayPickerView;
    private Button btnSelect;
    /**
     * Used for string resources and for the weekday labels from DatetimeUtil.
     */
    public Context context;

    /**
     * Initial range for the picker; only the four-argument constructor sets these two fields, so
     * the other constructors leave them null.
     */
    private CalendarDay checkInDay;
    private CalendarDay checkOutDay;

    private DialogOnClickListener onclickListener;
    /**
     * The two date strings are filled only by a completed range. Empty strings mean no range is
     * stored, and onClick then skips the callback.
     */
    String goinginDate = "";// 入住时间
    String leavesDate = "";// 离开时间
    String goinginWeek = "";
    String leavesWeek = "";
    long dateNum = 0;// 间隔

    public DialogCalendar(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // 点击子窗口范围外不会消失
        setCanceledOnTouchOutside(false);
    }

    public DialogCalendar(Context context) {
        this(context, R.style.MyDialog);
    }

    /**
     * The listener supplied here is what onClick notifies; the other constructors leave it unset.
     */
    public DialogCalendar(Context context,DialogOnClickListener onclickListener,CalendarDay checkInDay, CalendarDay checkOutDay) {
        this(context, R.style.MyDialog);
        this.onclickListener = onclickListener;
        this.checkInDay = checkInDay;
        this.checkOutDay = checkOutDay;
    }

    public interface DialogOnClickListener {
        /**
         * 选择日历事件
         *
         * @param goingDate
         * @param goingWeek
         * @param leaveDate
         * @param leaveWeek
         * @param dayNum
         */
        public void selectDate(String goingDate, String goingWeek,
                               String leaveDate, String leaveWeek, long dayNum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar);
        findViews();
    }

    /**
     * 绑定控件
     */
    private void findViews() {
        tvFirstDate = (TextView) findViewById(R.id.tv_firstDate);
        tvLastDate = (TextView) findViewById(R.id.tv_lastDate);
        dayPickerView = (DayPickerView) findViewById(R.id.pickerView);
        btnSelect = (Button) findViewById(R.id.btn_select);

        // Registers this dialog so that the picker's selection callbacks below reach it.
        dayPickerView.setController(this);
        dayPickerView.setInitDay(checkInDay,checkOutDay);//初始化值
        btnSelect.setOnClickListener(this);
    }

    /**
     * 关闭Dialog
     */
    public void close() {
        if (this != null && isShowing())
            dismiss();
    }

    @Override
    public int getMaxYear() {
        return 2100;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        Log.e("Day Selected", day + " / " + month + " / " + year);
    }

    @Override
    public void onDateRangeSelected(SelectedDays<CalendarDay> selectedDays) {
        LogUtil.i("onDateRangeSelected");
        String firstDate = selectedDays.getFirst().toDateStr();
        String lastDate = selectedDays.getLast().toDateStr();
        goinginDate = firstDate;
        leavesDate = lastDate;
        // A range whose two ends are the same day is handled as a single-day tap: neither the
        // labels nor the button are updated here.
        if (goinginDate.equals(leavesDate)) {
           onDayOfMonthSelected(selectedDays.getFirst().getDate().getYear(),
                   selectedDays.getFirst().getDate().getMonth(),
                   selectedDays.getFirst().getDate().getDay());
        } else {
            // If compare_date ranks the first date after the last, the two are swapped so that
            // goinginDate holds the earlier day.
            if (DatetimeUtil.compare_date(firstDate,lastDate) > 0) {
                goinginDate = lastDate;
                leavesDate = firstDate;
            }
            // dateNum is shown on the button; with a value of 3 the button reads the calendar_ok
            // text, then "(3)", then the calendar_day text.
            dateNum = DatetimeUtil.subDay(goinginDate, leavesDate);
            goinginWeek = DatetimeUtil.getDateWeek(context, goinginDate);
            leavesWeek = DatetimeUtil.getDateWeek(context, leavesDate);
            String formatStr = context.getResources().getString(R.string.calendar_format);
            tvFirstDate.setText(DatetimeUtil.formatDateStr(formatStr,goinginDate) + " "
                    + goinginWeek);
            tvLastDate.setText(DatetimeUtil.formatDateStr(formatStr,leavesDate) + " "
                    + leavesWeek);
            btnSelect.setText(context.getResources().getString(R.string.calendar_ok) + "(" + dateNum + ")"
                    + context.getResources().getString(R.string.calendar_day));
            // Re-enables the button that onSelectFirstDay dimmed to 0.4 and made unclickable.
            btnSelect.setAlpha(1);
            btnSelect.setClickable(true);
        }
    }

    @Override
    public void onSelectFirstDay(CalendarDay selectDay) {
        // Clearing both dates makes onClick skip the callback until a full range is chosen again.
        goinginDate = "";
        leavesDate = "";
        String firstDate = selectDay.toDateStr();
        // This is a local variable, so the goinginWeek field keeps its previous value.
        String goinginWeek = DatetimeUtil.getDateWeek(context, firstDate);
        tvFirstDate.setText(DatetimeUtil.formatDateStr(context.getResources().getString(R.string.calendar_format),firstDate) + " " + goinginWeek);
        tvLastDate.setText(context.getResources().getString(R.string.calendar_checkOutDate));
        btnSelect.setText(context.getResources().getString(R.string.calendar_ok));
        btnSelect.setAlpha(0.4f);
        btnSelect.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(goinginDate) && !TextUtils.isEmpty(leavesDate)) {
            // A check-in date earlier than today shows an error toast and returns before close(),
            // so the dialog stays open.
            if (DatetimeUtil.compare_date(goinginDate, DatetimeUtil.getTodayDate()) < 0) {
                ToastUtils.toast(R.string.calendar_error);
                return;
            }
            onclickListener.selectDate(goinginDate, goinginWeek, leavesDate, leavesWeek, dateNum);
        }
        // Reached both after a successful callback and when no complete range is stored.
        close();
    }

}
