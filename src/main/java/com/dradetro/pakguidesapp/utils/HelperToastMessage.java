/*
 * Shows a toast with the given text, using the short display length in showSampleToast and the
 * long one in showMessageToast.
 */
package com.dradetro.pakguidesapp.utils;

import android.content.Context;
import android.widget.Toast;

public class HelperToastMessage {

    public static void showSampleToast(Context caller_class, String message){
        Toast.makeText(caller_class, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageToast(Context caller_class, String message){
        Toast.makeText(caller_class, message, Toast.LENGTH_LONG).show();
    }

}
