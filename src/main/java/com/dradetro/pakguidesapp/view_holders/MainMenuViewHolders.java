/*
 * Holds a RecyclerView row that shows a FoodMenu's main-menu name; the text view is looked up once
 * when the holder is created, and each call to setSingleViewContent only replaces its text.
 */
package com.dradetro.pakguidesapp.view_holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.models.FoodMenu;

public class MainMenuViewHolders extends RecyclerView.ViewHolder {

    private TextView tv_main_menu_name;

    public MainMenuViewHolders(View itemView) {
        super(itemView);

        tv_main_menu_name = itemView.findViewById(R.id.tv_main_menu_name);

    }

    public void setSingleViewContent(FoodMenu foodMenu) {
        tv_main_menu_name.setText(foodMenu.getMain_menu_name());
    }
}
