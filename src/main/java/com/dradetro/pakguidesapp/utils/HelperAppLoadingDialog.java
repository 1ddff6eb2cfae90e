/*
 * Shows a non-cancelable loading dialog with a transparent window that plays an animated GIF, and
 * closes it later. The dialog and its GIF are kept in static fields so that closeLoadingDialog can
 * stop the animation and dismiss whatever showAppLoadingDialog last opened. A second show replaces
 * those references, leaving the earlier dialog without a handle.
 */
package com.dradetro.pakguidesapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.dradetro.pakguidesapp.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HelperAppLoadingDialog {

    /// DISPLAY App Loading Dialog
    private static AlertDialog alert_dialog;
    private static GifImageView gifImageView;
    private static GifDrawable gifFromResource;

    public static void showAppLoadingDialog(Context caller_context){
        AlertDialog.Builder builder = new AlertDialog.Builder(caller_context);
        builder.setView(R.layout.custom_dialog_app_laoding);
        alert_dialog = builder.create();
        alert_dialog.setCancelable(false);
        alert_dialog.setCanceledOnTouchOutside(false);
        alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert_dialog.show();

        // initializing gif_view to gif image view of loading gif
        gifImageView = alert_dialog.findViewById(R.id.gif_loading_news);
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            gifFromResource = new GifDrawable(caller_context.getResources(), R.drawable.gif_loading);
            gifImageView.setImageDrawable(gifFromResource);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void closeLoadingDialog(){
        if(gifFromResource != null){
            gifFromResource.stop();
        }
        if(alert_dialog != null)
            alert_dialog.dismiss();
    }

}
