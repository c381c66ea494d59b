/*
 * Declares two no-argument callbacks that implementers receive for breakdown done and cancel
 * clicks.
 */
package com.dl.vw.vwdriverapp.view;

public interface IBreakdownEvents {

    void onBreakdownDoneClick();
    void onBreakdownCancelClick();
}
