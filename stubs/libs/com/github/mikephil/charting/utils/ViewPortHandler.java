// Stand-in for MPAndroidChart (v2 API) com.github.mikephil.charting.utils.ViewPortHandler (called members only).
package com.github.mikephil.charting.utils;

/** The chart's drawing area, handed to value formatters; the app's formatter does not read it. */
public class ViewPortHandler {
}
