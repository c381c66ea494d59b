/*
 * A dialog with no title whose only content is an indeterminate ProgressBar. It is
 * non-cancellable, so back presses and outside taps leave it showing.
 */
package com.dl.vw.vwdriverapp.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request runs. It cannot be cancelled by the user: the screen that shows
 * it dismisses it when the answer comes.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView; asking for a window feature after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
