// Stand-in for mCalendarView sun.bob.mcalendarview.vo.DateData (called members only).
package sun.bob.mcalendarview.vo;

import sun.bob.mcalendarview.MarkStyle;

/** A calendar day; month is 1-12. */
public class DateData {

    private int mYear;
    private int mMonth;
    private int mDay;
    private MarkStyle mMarkStyle;

    public DateData(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public DateData setMarkStyle(MarkStyle markStyle) {
        mMarkStyle = markStyle;
        return this;
    }

    public MarkStyle getMarkStyle() {
        return mMarkStyle;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }
}
