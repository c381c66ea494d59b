/*
 * A confirmation dialog for stopping a journey, with done and cancel buttons that forward to
 * IJourneyStopEvents. Only the constructor that takes IJourneyStopEvents sets the callback; with
 * the other two, mJourneyStopEvents stays null, so the buttons need that constructor. Neither
 * button dismisses the dialog, so the callback owner decides when it closes.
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

public class JourneyStopDialog extends Dialog {

    private Button mOkButton;
    private Button mCancelButton;

    private IJourneyStopEvents mJourneyStopEvents;

    /**
     * Each button listener calls the stored callback and leaves closing the dialog to it.
     */
    private View.OnClickListener mOnOkButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mJourneyStopEvents.onStopJourneyDoneClick();
        }
    };

    private View.OnClickListener mOnCancelButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mJourneyStopEvents.onStopJourneyCancelClick();
        }
    };

    public JourneyStopDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public JourneyStopDialog(@NonNull Context context, IJourneyStopEvents journeyStopEvents) {
        super(context);
        mJourneyStopEvents = journeyStopEvents;
    }

    protected JourneyStopDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.journey_stop_dialog);
        // A touch outside the dialog does nothing, so it closes only through the back key or a
        // dismiss from the callback owner.
        setCanceledOnTouchOutside(false);
        mOkButton = (Button) findViewById(R.id.btn_done);
        mOkButton.setOnClickListener(mOnOkButtonClick);
        mCancelButton = (Button) findViewById(R.id.btn_cancel);
        mCancelButton.setOnClickListener(mOnCancelButtonClick);
    }
}
