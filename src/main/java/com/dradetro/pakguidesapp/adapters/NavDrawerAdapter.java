/*
 * Backs the navigation drawer list with NavDrawerItems through BaseAdapter, using
 * single_view_drawer_list rows. getView follows the view-holder pattern: it inflates and tags a
 * NavDrawerViewHolder only when no recycled view is passed in, and otherwise reads the holder back
 * from the tag. Each call then pushes the item's icon and title into the holder, so recycled rows
 * always show the current position's item.
 */
package com.dradetro.pakguidesapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.models.NavDrawerItems;
import com.dradetro.pakguidesapp.view_holders.NavDrawerViewHolder;

import java.util.ArrayList;

public class NavDrawerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NavDrawerItems> nav_items;

    public NavDrawerAdapter(Context context,
                            ArrayList<NavDrawerItems> nav_items){
        this.context = context;
        this.nav_items = nav_items;
    }

    @Override
    public int getCount() {
        return nav_items.size();
    }

    @Override
    public Object getItem(int position) {
        return nav_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids carry no meaning beyond list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavDrawerViewHolder list_item;
        // Inflation happens only when the AdapterView has no spare row to recycle.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.single_view_drawer_list, parent, false);

            list_item = new NavDrawerViewHolder(convertView);
            // The tag ties the holder to its view so the else branch can retrieve it later.
            convertView.setTag(list_item);
        }else{
            // Any view reaching here was created by the branch above, so its tag holds a
            // NavDrawerViewHolder.
            list_item = (NavDrawerViewHolder) convertView.getTag();
        }
        NavDrawerItems items = nav_items.get(position);
        // Only the icon and title reach the row; no other field of the item is used.
        list_item.setValues(items.getIcon(), items.getTitle_name());
        return convertView;
    }
}
