/*
 * Shows the breakdown layout as a dialog and forwards its done and cancel button clicks to an
 * IBreakdownEvents callback. The dialog neither dismisses itself nor acts on the clicks itself;
 * the callback decides what happens.
 */
package com.dl.vw.vwdriverapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.dl.vw.vwdriverapp.R;

public class BreakdownDialog extends Dialog {
    private Button mOkButton;
    private Button mCancelButton;
    private IBreakdownEvents mBreakdownEvents;

    public BreakdownDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * The button listeners call mBreakdownEvents, and this is the only constructor that sets it.
     */
    public BreakdownDialog(@NonNull Context context, IBreakdownEvents events) {
        super(context);
        mBreakdownEvents = events;
    }

    protected BreakdownDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breakdown_dialog);

        // Tapping outside does not close the dialog, so the buttons are the intended way out.
        setCanceledOnTouchOutside(false);
        mOkButton = findViewById(R.id.btn_done);
        mOkButton.setOnClickListener(mOnOkButtonClick);

        mCancelButton = findViewById(R.id.btn_cancel);
        mCancelButton.setOnClickListener(mOnCancelButtonClick);
    }

    /**
     * Listener fields are set when the object is built, before onCreate attaches them to the
     * buttons.
     */
    private View.OnClickListener mOnOkButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mBreakdownEvents.onBreakdownDoneClick();
        }
    };

    private View.OnClickListener mOnCancelButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mBreakdownEvents.onBreakdownCancelClick();
        }
    };

}
