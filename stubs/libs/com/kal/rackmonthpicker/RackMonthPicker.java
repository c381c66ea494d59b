// Stand-in for RackMonthPicker com.kal.rackmonthpicker.RackMonthPicker (called members only).
package com.kal.rackmonthpicker;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.kal.rackmonthpicker.listener.DateMonthDialogListener;
import com.kal.rackmonthpicker.listener.OnCancelMonthDialogListener;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month picker dialog: an AlertDialog titled with the year whose list items are the 12 short month
 * names of the locale. Picking one calls the positive listener with the month (1-12), its first and last
 * day, the year and the label "Mon, yyyy". The neutral and positive buttons go to the previous and next
 * year; the negative button calls the cancel listener.
 */
public class RackMonthPicker {

    private Context mContext;
    private Locale mLocale = Locale.getDefault();
    private int mYear = Calendar.getInstance().get(Calendar.YEAR);
    private DateMonthDialogListener mPositiveListener;
    private OnCancelMonthDialogListener mNegativeListener;

    public RackMonthPicker(Context context) {
        mContext = context;
    }

    public RackMonthPicker setLocale(Locale locale) {
        mLocale = locale;
        return this;
    }

    public RackMonthPicker setPositiveButton(DateMonthDialogListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public RackMonthPicker setNegativeButton(OnCancelMonthDialogListener listener) {
        mNegativeListener = listener;
        return this;
    }

    public void show() {
        final String[] months = new DateFormatSymbols(mLocale).getShortMonths();
        final String[] items = new String[12];
        System.arraycopy(months, 0, items, 0, 12);
        new AlertDialog.Builder(mContext)
                .setTitle(String.valueOf(mYear))
                .setItems(items, (d, which) -> {
                    if (mPositiveListener != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.clear();
                        cal.set(mYear, which, 1);
                        mPositiveListener.onDateMonth(which + 1, 1, cal.getActualMaximum(Calendar.DAY_OF_MONTH),
                                mYear, items[which] + ", " + mYear);
                    }
                })
                .setNeutralButton("< " + (mYear - 1), (d, which) -> {
                    mYear--;
                    show();
                })
                .setPositiveButton((mYear + 1) + " >", (d, which) -> {
                    mYear++;
                    show();
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (mNegativeListener != null) {
                        mNegativeListener.onCancel((AlertDialog) d);
                    }
                })
                .show();
    }
}
