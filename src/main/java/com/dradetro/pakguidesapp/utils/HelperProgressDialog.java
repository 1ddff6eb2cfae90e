/*
 * Shows an indeterminate ProgressDialog and keeps it in a static field so closeDialog can dismiss
 * the latest one; closing before any show does nothing.
 */
package com.dradetro.pakguidesapp.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class HelperProgressDialog {

    private static ProgressDialog progress_dialog;

    public static void showDialog(Context caller_class, String title, String message){
        progress_dialog = ProgressDialog.show(caller_class, title, message, true);
    }

    public static void closeDialog(){
        if(progress_dialog != null){
            progress_dialog.dismiss();
        }
    }

}
