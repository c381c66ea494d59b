// Stand-in for RackMonthPicker com.kal.rackmonthpicker.listener.DateMonthDialogListener (called members only).
package com.kal.rackmonthpicker.listener;

public interface DateMonthDialogListener {

    /** month is 1-12; startDate and endDate are the first and last day of that month; monthLabel is "Mon, yyyy". */
    void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel);
}
