/*
 * Formats MPAndroidChart values as whole numbers with thousands grouping. The pattern
 * "###,###,###" has no fraction digits, so 1234.6f displays as "1,235" under the default HALF_EVEN
 * rounding, with the default locale's grouping separator.
 */
package com.dl.vw.vwdriverapp.util;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class FloatValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public FloatValueFormatter() {
        mFormat = new DecimalFormat("###,###,###");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }
}
