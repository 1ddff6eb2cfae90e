/*
 * Caches the icon and title views of a navigation drawer row and sets both together from a
 * drawable resource id and a title string.
 */
package com.dradetro.pakguidesapp.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetro.pakguidesapp.R;

public class NavDrawerViewHolder {


    private ImageView iv_drawer_icon;
    private TextView tv_drawer_title;


    public NavDrawerViewHolder(View convertedView) {

        iv_drawer_icon = convertedView.findViewById(R.id.iv_drawer_icon);
        // The title view's id is tv_drawer_text.
        tv_drawer_title = convertedView.findViewById(R.id.tv_drawer_text);
    }


    public void setValues(int drawableResource, String titleName) {
        iv_drawer_icon.setImageResource(drawableResource);
        tv_drawer_title.setText(titleName);
    }
}
