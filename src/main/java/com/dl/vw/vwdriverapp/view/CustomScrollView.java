/*
 * Wraps NestedScrollView and routes both touch interception and touch handling through
 * isEnableScrolling. When that reports false, the view neither intercepts nor consumes touches, so
 * it does not scroll by dragging.
 */
package com.dl.vw.vwdriverapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 *  To make scroll view disable.
 */
public class CustomScrollView extends NestedScrollView {

    private boolean enableScrolling = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnableScrolling(boolean enable) {
        enableScrolling = enable;
    }

    /**
     * Returning false without calling super leaves the gesture to child views instead of letting
     * the scroll view take it over.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnableScrolling() ? super.onInterceptTouchEvent(ev) : false;
    }

    /**
     * Returning false tells the parent this view consumed nothing, so no drag scrolling happens.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnableScrolling() ? super.onTouchEvent(ev) : false;
    }
/**Scrolling is always reported as disabled.*/
    public boolean isEnableScrolling() {
        return false;
    }

}
