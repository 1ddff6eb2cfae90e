// Stand-in for lovely-dialog (not served): a dialog with a coloured top, an icon, a title, a
// message and a positive and a negative button; a null listener just closes it.
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * Buttons appear in the order their setters are called, and their colour is applied only when
 * show() runs.
 */
public class LovelyStandardDialog {

    /**
     * This stub's ButtonLayout has only VERTICAL, where the library also has HORIZONTAL; passing
     * null here gives a horizontal row.
     */
    public enum ButtonLayout { VERTICAL }

    private final LovelyDialogView view;
    private final List<Button> buttons = new ArrayList<>();
    private int buttons_color_res;

    public LovelyStandardDialog(Context context, ButtonLayout button_layout) {
        view = new LovelyDialogView(context, button_layout == ButtonLayout.VERTICAL);
    }

    public LovelyStandardDialog setTopColorRes(int color_res) {
        view.setTopColor(color_res);
        return this;
    }

    public LovelyStandardDialog setIcon(int drawable_res) {
        view.icon.setImageResource(drawable_res);
        return this;
    }

    public LovelyStandardDialog setButtonsColorRes(int color_res) {
        buttons_color_res = color_res;
        return this;
    }

    public LovelyStandardDialog setTitle(int text_res) {
        view.title.setText(text_res);
        return this;
    }

    public LovelyStandardDialog setMessage(CharSequence message) {
        view.message.setText(message);
        return this;
    }

    public LovelyStandardDialog setPositiveButton(int text_res, View.OnClickListener listener) {
        buttons.add(view.addButton(text_res, listener));
        return this;
    }

    public LovelyStandardDialog setNegativeButton(int text_res, View.OnClickListener listener) {
        buttons.add(view.addButton(text_res, listener));
        return this;
    }

    public LovelyStandardDialog show() {
        for (Button button : buttons) {
            if (buttons_color_res != 0) {
                button.setTextColor(ContextCompat.getColor(view.context, buttons_color_res));
            }
        }
        view.dialog.show();
        return this;
    }
}
