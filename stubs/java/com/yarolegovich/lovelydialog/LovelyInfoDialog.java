// Stand-in for lovely-dialog (not served): an information dialog with an OK button and, when
// enabled, a "Don't show again" box; once it is ticked for a key, that dialog stays hidden.
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

/**
 * The OK button is added only when show() runs. If "don't show again" is enabled and was ticked
 * for this key, show() returns without showing anything. The choice is saved under "hidden_" plus
 * the key in the "lovely_dialog" preferences, and the check box sits just above the button row.
 */
public class LovelyInfoDialog {

    private final LovelyDialogView view;
    private final SharedPreferences storage;
    private CheckBox not_show_again;
    private int not_show_again_key;

    public LovelyInfoDialog(Context context) {
        view = new LovelyDialogView(context, false);
        storage = context.getSharedPreferences("lovely_dialog", Context.MODE_PRIVATE);
    }

    public LovelyInfoDialog setTopColorRes(int color_res) {
        view.setTopColor(color_res);
        return this;
    }

    public LovelyInfoDialog setIcon(int drawable_res) {
        view.icon.setImageResource(drawable_res);
        return this;
    }

    public LovelyInfoDialog setNotShowAgainOptionEnabled(int key) {
        not_show_again_key = key;
        not_show_again = new CheckBox(view.context);
        not_show_again.setText("Don't show again");
        view.body.addView(not_show_again, view.body.getChildCount() - 1);
        return this;
    }

    public LovelyInfoDialog setNotShowAgainOptionChecked(boolean checked) {
        not_show_again.setChecked(checked);
        return this;
    }

    public LovelyInfoDialog setTitle(CharSequence title) {
        view.title.setText(title);
        return this;
    }

    public LovelyInfoDialog setMessage(CharSequence message) {
        view.message.setText(message);
        return this;
    }

    public LovelyInfoDialog show() {
        if (not_show_again != null && storage.getBoolean("hidden_" + not_show_again_key, false)) {
            return this;
        }
        view.addButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (not_show_again != null && not_show_again.isChecked()) {
                    storage.edit().putBoolean("hidden_" + not_show_again_key, true).apply();
                }
            }
        });
        view.dialog.show();
        return this;
    }
}
