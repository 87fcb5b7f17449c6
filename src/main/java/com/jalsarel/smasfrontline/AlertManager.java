/*
 * Shows and dismisses app-wide dialogs through static methods that keep the current dialogs in
 * static fields, so one call can close a dialog that another call opened. The no-connection alert
 * ends the process when confirmed, while the location alert only closes itself. The two progress
 * dialogs share one field, so opening either one first dismisses whichever dialog is tracked.
 */
package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class AlertManager extends Activity {
    /**
     * Overwritten by the constructor and by each alert method, so it holds whichever context was
     * passed last.
     */
    private static Context mContext;
    private static AlertDialog locationAlertDialog;
    private static ProgressDialog progressDialog;
    private static ProgressDialog progressDialogs;


    public  AlertManager(Context context)
    {
        mContext = context;
    }



    public static void showAlertDialog(final Context context) {
        mContext = context;

        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

        alertDialog.setTitle("No Internet Connection");

        alertDialog.setMessage("You don't have internet connection.");

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming ends the whole process, not just the current screen.
                System.exit(0);

            }
        });
        alertDialog.show();
    }


    public static void showAlertDialogForLocation(final Context context) {
        mContext = context;
        locationAlertDialog = new AlertDialog.Builder(mContext).create();
        locationAlertDialog.setTitle("Location provider not yet fixed");

        locationAlertDialog.setMessage("Please wait for location...");

        locationAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Uses the static field, which still points at this dialog unless a later call has
                // replaced it.
                locationAlertDialog.dismiss();
            }
        });
        locationAlertDialog.show();
    }

    public static void dismissAlertDialogForLocation() {
        // Any exception from dismissing is logged and swallowed; the field keeps its reference
        // after dismissal.
        try {
            if (locationAlertDialog != null)
                locationAlertDialog.dismiss();
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    public static ProgressDialog showProgressDialog(Context context) {
        // Closing the tracked dialog first keeps the earlier one from staying on screen once no
        // field points at it any more.
        AlertManager.dismissProgress();
        progressDialog = new ProgressDialog(context);
        // Back can cancel the spinner, but taps outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgress(0);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        return progressDialog;
    }

    public static ProgressDialog showupdateDialog(Context context) {
        AlertManager.dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgress(0);
        progressDialog.setMessage("Checking for update....");
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgress() {
        // Because of the else branch, one call closes at most one of the two fields, and it checks
        // progressDialog first.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        } else if (progressDialogs != null) {
            progressDialogs.dismiss();
            progressDialogs = null;

        }
    }
}
