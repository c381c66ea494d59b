// Stand-in for MPAndroidChart (v2 API) com.github.mikephil.charting.components.Legend (called members only).
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class Legend {

    private float mTextSize = 10f;
    private Typeface mTypeface;
    private float mXEntrySpace = 6f;

    public Legend() {
    }

    /** Text size of the labels, in dp. */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    /** Space between two legend entries, in dp. */
    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }
}
