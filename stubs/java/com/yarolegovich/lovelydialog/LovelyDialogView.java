// Stand-in for lovely-dialog (not served): the shared dialog body, built in code: a coloured top
// with the icon, then the title, the message and the buttons.
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * In this stub the dialog body is assembled in code from plain views, with paddings in raw pixels,
 * rather than inflated from the library's layouts. Each added button runs its listener, if any,
 * and then closes the dialog.
 */
class LovelyDialogView {

    final Context context;
    final Dialog dialog;
    final LinearLayout body;
    final LinearLayout top;
    final ImageView icon;
    final TextView title, message;
    final LinearLayout buttons;

    LovelyDialogView(Context context, boolean vertical_buttons) {
        this.context = context;
        dialog = new Dialog(context);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);
        top = new LinearLayout(context);
        top.setPadding(0, 24, 0, 24);
        top.setGravity(android.view.Gravity.CENTER);
        icon = new ImageView(context);
        top.addView(icon);
        title = new TextView(context);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setPadding(32, 24, 32, 8);
        message = new TextView(context);
        message.setPadding(32, 8, 32, 16);
        buttons = new LinearLayout(context);
        buttons.setOrientation(vertical_buttons ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        body.addView(top);
        body.addView(title);
        body.addView(message);
        body.addView(buttons);
        dialog.setContentView(body);
    }

    void setTopColor(int color_res) {
        top.setBackgroundColor(ContextCompat.getColor(context, color_res));
    }

    Button addButton(int text_res, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text_res);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }
        });
        buttons.addView(button);
        return button;
    }
}
