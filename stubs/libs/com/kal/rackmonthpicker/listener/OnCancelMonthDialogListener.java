// Stand-in for RackMonthPicker com.kal.rackmonthpicker.listener.OnCancelMonthDialogListener (called members only).
package com.kal.rackmonthpicker.listener;

import androidx.appcompat.app.AlertDialog;

public interface OnCancelMonthDialogListener {

    void onCancel(AlertDialog dialog);
}
