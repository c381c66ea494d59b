/*
 * Declares a single no-argument callback for implementers to receive when a swipe completes.
 */
package com.dl.vw.vwdriverapp.view;

public interface ISwipeCompleted {

    void onSwipeCompleted();
}
