/*
 * Checks at startup whether the shell command "su" can be started, and sends the user one of two
 * ways. onCreate calls executeShellCommand. If the command starts, an alert is shown whose OK
 * button sends the user to the home screen and closes this activity. If starting it throws,
 * LoginActivity is opened and this activity finishes.
 */
package com.dl.vw.vwdriverapp.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dl.vw.vwdriverapp.R;

public class RooteActivity extends AppCompatActivity {

    int view = R.layout.activity_root;
    TextView rootFinder;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(this.view);
        this.rootFinder = (TextView) findViewById(R.id.rootFinder);
        // The check runs right after the layout is set, so this screen always ends in either the
        // exit dialog or the login screen.
        this.executeShellCommand("su");

    }


    public void showAlertDialogAndExitApp(String message) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Launching the home screen with FLAG_ACTIVITY_NEW_TASK takes the user out
                        // of the app, and finish() removes this activity so back cannot return to
                        // it.
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }
                });

        alertDialog.show();
    }

    // "su" can only be started on a rooted device; otherwise exec throws and the login screen opens
    private void executeShellCommand(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);

            // Reached only when exec returned a process, meaning the command could be started.
            showAlertDialogAndExitApp("This Device is rooted ! You cannot use this app.");


        } catch (Exception e) {
            // Any Exception thrown by exec lands here, so every failure to start the command leads
            // to the login screen.
            Intent in = new Intent(RooteActivity.this, LoginActivity.class);

            startActivity(in);
            finish();

        } finally {
            // The process is destroyed on both paths, and failures during cleanup are swallowed so
            // they cannot undo the routing above.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
          }


}
