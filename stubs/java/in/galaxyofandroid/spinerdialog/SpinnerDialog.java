// Stand-in for spinerdialog (not served): a dialog listing the items under a search field that
// filters them; a pick reports the item and its index in the list the dialog was given.
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Each showSpinerDialog() call builds a new dialog over a copy of the items and sets its window
 * animation to the given style. Typing filters by case-insensitive substring: for ["Apple",
 * "pear"], "AP" keeps only "Apple". A pick is mapped back with indexOf, so duplicate strings
 * report the first one's index.
 */
public class SpinnerDialog {

    private final Activity activity;
    private final ArrayList<String> items;
    private final String title;
    private final int animation_style;
    private OnSpinerItemClick item_click_listener;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String title, int animation_style) {
        this.activity = activity;
        this.items = items;
        this.title = title;
        this.animation_style = animation_style;
    }

    public void bindOnSpinerListener(OnSpinerItemClick listener) {
        item_click_listener = listener;
    }

    public void showSpinerDialog() {
        final ArrayList<String> shown = new ArrayList<>(items);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, shown);
        EditText search = new EditText(activity);
        search.setHint("Search");
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.addView(search);
        body.addView(list);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(body)
                .setNegativeButton("Close", null).create();
        dialog.getWindow().getAttributes().windowAnimations = animation_style;
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                shown.clear();
                for (String item : items) {
                    if (item.toLowerCase().contains(text.toString().toLowerCase())) {
                        shown.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = shown.get(position);
                item_click_listener.onClick(item, items.indexOf(item));
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
