// Stand-in for mCalendarView sun.bob.mcalendarview.views.ExpCalendarView (called members only).
package sun.bob.mcalendarview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import sun.bob.mcalendarview.MarkStyle;
import sun.bob.mcalendarview.listeners.OnMonthChangeListener;
import sun.bob.mcalendarview.vo.DateData;

/**
 * Shows one month as a grid of 7 columns (Sunday first) with the day numbers, starting at the current
 * month. Marked days are drawn on a circle of their mark's colour (the latest mark of a day counts).
 * A horizontal swipe (finger moved more than 50dp sideways) goes to the next month (swipe left) or
 * the previous one (swipe right) and reports it to the OnMonthChangeListener with month 1-12.
 */
public class ExpCalendarView extends View {

    private static final String[] WEEK_DAYS = {"S", "M", "T", "W", "T", "F", "S"};
    private static final float SWIPE_DISTANCE_DP = 50f;

    private int mYear;
    private int mMonth;
    private int mMarkedStyle;
    private OnMonthChangeListener mOnMonthChangeListener;
    private Map<String, MarkStyle> mMarks = new HashMap<>();
    private float mDownX, mDownY;

    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ExpCalendarView(Context context) {
        super(context);
        init();
    }

    public ExpCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The style used for days marked without a MarkStyle of their own. */
    public void setMarkedStyle(int style) {
        mMarkedStyle = style;
        invalidate();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mOnMonthChangeListener = listener;
    }

    public void markDate(DateData date) {
        MarkStyle style = date.getMarkStyle() != null ? date.getMarkStyle() : new MarkStyle(mMarkedStyle, Color.BLUE);
        mMarks.put(key(date.getYear(), date.getMonth(), date.getDay()), style);
        invalidate();
    }

    /** The mark the grid shows on a day (month 1-12), or null: what the day is drawn with. */
    public MarkStyle getMarkStyle(int year, int month, int day) {
        return mMarks.get(key(year, month, day));
    }

    private static String key(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }

    private void moveMonth(int by) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mYear, mMonth - 1, 1);
        cal.add(Calendar.MONTH, by);
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH) + 1;
        invalidate();
        if (mOnMonthChangeListener != null) {
            mOnMonthChangeListener.onMonthChange(mYear, mMonth);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                float minDistance = SWIPE_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (Math.abs(dx) > minDistance && Math.abs(dx) > Math.abs(dy)) {
                    moveMonth(dx < 0 ? 1 : -1);
                } else {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mYear, mMonth - 1, 1);
        int firstColumn = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int rows = (firstColumn + days + 6) / 7;

        float cellWidth = getWidth() / 7f;
        float headerHeight = 24f * density;
        float cellHeight = (getHeight() - headerHeight) / rows;
        mTextPaint.setTextSize(14f * density);
        float textOffset = -(mTextPaint.ascent() + mTextPaint.descent()) / 2f;

        mTextPaint.setColor(Color.GRAY);
        for (int c = 0; c < 7; c++) {
            canvas.drawText(WEEK_DAYS[c], cellWidth * (c + 0.5f), headerHeight / 2f + textOffset, mTextPaint);
        }

        float markRadius = Math.min(cellWidth, cellHeight) * 0.4f;
        for (int day = 1; day <= days; day++) {
            int index = firstColumn + day - 1;
            float cx = cellWidth * (index % 7 + 0.5f);
            float cy = headerHeight + cellHeight * (index / 7 + 0.5f);
            MarkStyle mark = mMarks.get(key(mYear, mMonth, day));
            // Every mark is drawn here as the same filled circle, whatever its style; the library
            // draws each MarkStyle style (dot, background, side bar and so on) in its own way.
            if (mark != null) {
                mMarkPaint.setColor(mark.getColor());
                canvas.drawCircle(cx, cy, markRadius, mMarkPaint);
                mTextPaint.setColor(Color.WHITE);
            } else {
                mTextPaint.setColor(Color.BLACK);
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, mTextPaint);
        }
    }
}
