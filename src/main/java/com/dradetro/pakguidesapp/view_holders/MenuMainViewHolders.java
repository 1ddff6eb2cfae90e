/*
 * Shows a main-menu name in a RecyclerView row and reports taps on the row to an OnClickMainMenu
 * listener as the item's adapter position; the listener must be set through setOnClickMainMenu
 * before the first tap.
 */
package com.dradetro.pakguidesapp.view_holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.interfaces.OnClickMainMenu;
import com.dradetro.pakguidesapp.models.FoodMenu;

public class MenuMainViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView tv_main_menu_name;
    private RelativeLayout rl_main_menu_name;
    private OnClickMainMenu click_menu_listener;


    public MenuMainViewHolders(View itemView) {
        super(itemView);

        rl_main_menu_name = itemView.findViewById(R.id.rl_main_menu_name);
        tv_main_menu_name = itemView.findViewById(R.id.tv_main_menu_name);
        // The tap target is the enclosing RelativeLayout, so a tap anywhere on it reaches onClick.
        rl_main_menu_name.setOnClickListener(this);
    }


    public void setOnClickMainMenu(OnClickMainMenu click_menu_listener) {
        this.click_menu_listener = click_menu_listener;
    }

    public void setSingleViewContent(FoodMenu foodMenu) {
        tv_main_menu_name.setText(foodMenu.getMain_menu_name());
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, when the item's
        // position is not known, so the listener can receive -1.
        click_menu_listener.clickMainMenu(getAdapterPosition());
    }
}
