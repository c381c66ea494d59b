// Stand-in for MPAndroidChart (v2 API) com.github.mikephil.charting.data.PieDataSet (called members only).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private List<Entry> mYVals;
    private String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private float mValueTextSize = 17f;
    private Typeface mValueTypeface;

    public PieDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColors(int[] colors) {
        mColors = new ArrayList<>();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    public List<Integer> getColors() {
        return mColors;
    }

    /** The colour of the entry at the given index; the colours repeat when there are fewer of them. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    /** Text size of the drawn values, in dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return mValueTypeface;
    }
}
