package com.b2b.mengtu.bean;

/**
 * A date picked in a DatePickerDialog; month is 0-based as the dialog gives it.
 */
public class SelectDate {
    private final int year;
    private final int month;
    private final int day;

    public SelectDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
