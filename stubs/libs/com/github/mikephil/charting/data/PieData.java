// Stand-in for MPAndroidChart (v2 API) com.github.mikephil.charting.data.PieData (called members only).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class PieData {

    private List<String> mXVals;
    private PieDataSet mDataSet;
    private ValueFormatter mValueFormatter;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

    /**
     * In this stub the formatter is only stored and read back; MPAndroidChart's PieData instead
     * passes it to each of its data sets.
     */
    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
