// Stand-in for MPAndroidChart (v2 API) com.github.mikephil.charting.charts.PieChart (called members only).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws the slices of its data (arcs proportional to the values, in the data set's colours, starting at
 * the top and going clockwise), each value in its slice, and below the pie a legend of the data's labels.
 */
public class PieChart extends View {

    private PieData mData;
    private Legend mLegend = new Legend();
    private ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private String mDescription = "";
    private boolean mDrawSliceText = true;
    private boolean mRotationEnabled = true;
    private boolean mTouchEnabled = true;
    private boolean mDrawHole = true;
    private float mHoleRadius = 50f;
    private int mAnimationDurationY;

    private Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mPieRect = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    /** Removes the data; the chart then shows that it has none. */
    public void clear() {
        mData = null;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
        invalidate();
    }

    /**
     * The flag is stored but never read, so the pie can never be turned by touch; in
     * MPAndroidChart, turning rotation on lets the user spin the pie with a finger.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /**
     * The flag is stored but never read, since this view handles no touches at all; in
     * MPAndroidChart, false turns off all of the chart's touch gestures.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    /** Radius of the hole in the centre, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
        invalidate();
    }

    /** Keeps the duration and redraws; the pie is drawn whole at once. */
    public void animateY(int durationMillis) {
        mAnimationDurationY = durationMillis;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float pad = 8f * density;
        int width = getWidth();
        int height = getHeight();

        if (mData == null || mData.getDataSet() == null || mData.getDataSet().getYVals().isEmpty()) {
            mTextPaint.setTypeface(null);
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(12f * density);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", width / 2f, height / 2f, mTextPaint);
            return;
        }

        PieDataSet dataSet = mData.getDataSet();
        List<Entry> entries = dataSet.getYVals();
        List<String> labels = mData.getXVals();

        // legend: a coloured square and the label for each x value, wrapped into lines, at the bottom
        mTextPaint.setTypeface(mLegend.getTypeface());
        mTextPaint.setTextSize(mLegend.getTextSize() * density);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.BLACK);
        float formSize = 8f * density;
        float formToText = 5f * density;
        float entrySpace = mLegend.getXEntrySpace() * density;
        float lineHeight = Math.max(formSize, mTextPaint.getFontSpacing());
        int lines = 1;
        float x = pad;
        for (String label : labels) {
            float entryWidth = formSize + formToText + mTextPaint.measureText(label);
            if (x > pad && x + entryWidth > width - pad) {
                lines++;
                x = pad;
            }
            x += entryWidth + entrySpace;
        }
        float legendTop = labels.isEmpty() ? height : height - pad - lines * lineHeight;
        x = pad;
        float lineTop = legendTop;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            float entryWidth = formSize + formToText + mTextPaint.measureText(label);
            if (x > pad && x + entryWidth > width - pad) {
                lineTop += lineHeight;
                x = pad;
            }
            mSlicePaint.setColor(dataSet.getColor(i));
            float formTop = lineTop + (lineHeight - formSize) / 2f;
            canvas.drawRect(x, formTop, x + formSize, formTop + formSize, mSlicePaint);
            canvas.drawText(label, x + formSize + formToText,
                    lineTop + (lineHeight - mTextPaint.ascent() - mTextPaint.descent()) / 2f, mTextPaint);
            x += entryWidth + entrySpace;
        }

        // pie: centred in the space above the legend
        float radius = Math.min(width, legendTop) / 2f - pad;
        if (radius <= 0) {
            return;
        }
        float centerX = width / 2f;
        float centerY = legendTop / 2f;
        mPieRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        float total = 0f;
        for (Entry entry : entries) {
            total += Math.abs(entry.getVal());
        }
        if (total <= 0f) {
            return;
        }

        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getVal()) / total * 360f;
            mSlicePaint.setColor(dataSet.getColor(i));
            canvas.drawArc(mPieRect, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }

        float holeRadius = 0f;
        if (mDrawHole && mHoleRadius > 0f) {
            holeRadius = radius * mHoleRadius / 100f;
            mSlicePaint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, holeRadius, mSlicePaint);
        }

        // values (and, if enabled, labels) in the middle of each slice
        ValueFormatter formatter = mData.getValueFormatter();
        mTextPaint.setTypeface(dataSet.getValueTypeface());
        mTextPaint.setTextSize(dataSet.getValueTextSize() * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
        float textRadius = holeRadius > 0f ? (radius + holeRadius) / 2f : radius * 0.7f;
        angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            float sweep = Math.abs(entry.getVal()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float tx = centerX + (float) (textRadius * Math.cos(mid));
            float ty = centerY + (float) (textRadius * Math.sin(mid));
            String value = formatter != null
                    ? formatter.getFormattedValue(entry.getVal(), entry, 0, mViewPortHandler)
                    : String.valueOf(entry.getVal());
            canvas.drawText(value, tx, ty, mTextPaint);
            if (mDrawSliceText && i < labels.size()) {
                canvas.drawText(labels.get(i), tx, ty + mTextPaint.getFontSpacing(), mTextPaint);
            }
            angle += sweep;
        }

        if (mDescription != null && !mDescription.isEmpty()) {
            mTextPaint.setTypeface(null);
            mTextPaint.setTextSize(9f * density);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, width - pad, legendTop - pad, mTextPaint);
        }
    }
}
