/*
 * Binds one FoodMenu to a RecyclerView row of loved dishes, finding the name and price views once
 * in the constructor so that each bind only sets text.
 */
package com.dradetro.pakguidesapp.view_holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.models.FoodMenu;

public class LovedDishesViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_dish_name, tv_dish_price;


    public LovedDishesViewHolder(View itemView) {
        super(itemView);

        tv_dish_name = itemView.findViewById(R.id.tv_dish_name);
        tv_dish_price = itemView.findViewById(R.id.tv_dish_price);
    }

    public void setSingleViewContents(FoodMenu foodMenu) {

        tv_dish_name.setText(foodMenu.getMain_menu_name());
        // The price comes from the sub-menu field, while the name comes from the main-menu field
        // of the same FoodMenu.
        tv_dish_price.setText("Rs" + foodMenu.getSub_menu_price());

    }
}
