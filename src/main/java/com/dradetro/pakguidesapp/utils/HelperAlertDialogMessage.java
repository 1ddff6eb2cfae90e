/*
 * Static helpers that build and show AlertDialogs: plain message boxes whose button only closes
 * the dialog, and one- or two-button dialogs that report clicks through listeners held in static
 * fields. A caller must register the matching listener with its setter before the user clicks a
 * reporting button, because the click handlers call the stored listener directly. Each reporting
 * dialog carries a dialog_name string that is passed back on every click, so one listener can
 * serve several dialogs.
 */
package com.dradetro.pakguidesapp.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dradetro.pakguidesapp.interfaces.OnClickOneButtonAlertDialog;
import com.dradetro.pakguidesapp.interfaces.OnClickTwoButtonsAlertDialog;

public class HelperAlertDialogMessage {

    /**
     * Shared by every two-button dialog and holding only the latest registration; handlers read it
     * at click time, so setting it again also redirects clicks from dialogs already on screen.
     */
    private static OnClickTwoButtonsAlertDialog click_two_btn_dialog_listener;
    private static OnClickOneButtonAlertDialog click_one_btn_dialog_listener;

    public static void setOnClickTwoButtonAlertDialogListener (OnClickTwoButtonsAlertDialog two_btn_dialog_listener){
        click_two_btn_dialog_listener = two_btn_dialog_listener;
    }

    public static void setOnClickOneButtonAlertDialog(OnClickOneButtonAlertDialog one_btn_dialog_listener){
        click_one_btn_dialog_listener = one_btn_dialog_listener;
    }

    public static void showAlertMessage(Context caller_class, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(caller_class);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            // Empty handler: the button still closes the dialog, because AlertDialog dismisses
            // itself on a button click.
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert_dialog = builder.create();
        alert_dialog.show();
    }

    public static void showAlertMessageWithTitle(Context caller_class, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(caller_class);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    public static void showAlertMessageWithTwoButtons(Context context, final String dialog_name, String title, String message, String positive_text, String negative_text){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(positive_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                click_two_btn_dialog_listener.clickPositiveDialogButton(dialog_name);
            }
        });
        builder.setNegativeButton(negative_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                click_two_btn_dialog_listener.clickNegativeDialogButton(dialog_name);
            }
        });
        AlertDialog dialog = builder.create();
        // Neither a back press nor an outside touch closes this dialog, so it closes only through
        // a button, and each such close reports through the listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showAlertMessageWithOneButtons(Context context, final String dialog_name, String title, String message, String button_text){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                click_one_btn_dialog_listener.clickPositiveDialogButton(dialog_name);
            }
        });
        // Unlike the two-button dialog this one keeps the default cancelable behaviour, so
        // dismissing it by back press or an outside touch calls no listener.
        builder.create().show();
    }

}
