/*
 * Caches the picture, name, details and price views of one sub-menu row view and fills them from a
 * FoodMenu; unlike the RecyclerView holders, it is a plain object built from the given
 * convertView.
 */
package com.dradetro.pakguidesapp.view_holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.models.FoodMenu;
import com.dradetro.pakguidesapp.utils.Constants;
import com.squareup.picasso.Picasso;

public class MenuSubViewHolder {

    private ImageView iv_sub_menu_pic;
    private TextView tv_sub_menu_name, tv_sub_menu_details, tv_sub_menu_price;


    // Constructor
    public MenuSubViewHolder(View convertView) {
        iv_sub_menu_pic = convertView.findViewById(R.id.iv_sub_menu_pic);
        tv_sub_menu_name = convertView.findViewById(R.id.tv_sub_menu_name);
        tv_sub_menu_details = convertView.findViewById(R.id.tv_sub_menu_details);
        tv_sub_menu_price = convertView.findViewById(R.id.tv_sub_menu_price);

    }


    public void setSingleViewContents(Context context, FoodMenu foodMenu) {

        tv_sub_menu_name.setText(foodMenu.getSub_menu_name());
        tv_sub_menu_details.setText(foodMenu.getSub_menu_detail());
        tv_sub_menu_price.setText("Rs. " + foodMenu.getSub_menu_price());

        // Picasso fetches the image asynchronously from Constants.IMAGES_URL joined with the
        // picture name, showing the sample pizza drawable while loading and also if the load
        // fails; the Context argument is used only here.
        Picasso.with(context)
                .load(Constants.IMAGES_URL + foodMenu.getSub_menu_picture())
                .placeholder(R.drawable.sample_display_pizza_pic)
                .error(R.drawable.sample_display_pizza_pic)
                .into(iv_sub_menu_pic);

    }

}
