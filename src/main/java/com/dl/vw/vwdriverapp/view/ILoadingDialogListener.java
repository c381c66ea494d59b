/*
 * Pairs show and dismiss calls for a loading dialog, and FilterActivity implements both by
 * forwarding to its LoadingDialog.
 */
package com.dl.vw.vwdriverapp.view;

public interface ILoadingDialogListener {
    void showLoadingDialog();
    void dismissLoadingDialog();
}
