/*
 * Supplies FoodMenu sub-menu rows to an AdapterView through BaseAdapter, using
 * single_view_sub_menu as the row layout. getView inflates a row only when no recycled view is
 * offered, and it keeps the MenuSubViewHolder in the view's tag so later reuse skips a new lookup.
 * Every call, new or recycled, then rebinds the holder with the context and the entry at that
 * position.
 */
package com.dradetro.pakguidesapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.models.FoodMenu;
import com.dradetro.pakguidesapp.view_holders.MenuSubViewHolder;

import java.util.ArrayList;

public class MenuSubAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<FoodMenu> sub_menus_list;

    public MenuSubAdapter(Context context,
                           ArrayList<FoodMenu> sub_menus_list){
        this.context = context;
        this.sub_menus_list = sub_menus_list;
    }

    @Override
    public int getCount() {
        return sub_menus_list.size();
    }

    @Override
    public Object getItem(int position) {
        return sub_menus_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reordered or edited.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuSubViewHolder sub_view;
        // A null convertView means no recycled row is available, so one must be inflated and given
        // a holder.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.single_view_sub_menu, parent, false);

            sub_view = new MenuSubViewHolder(convertView);
            // Keeping the holder in the tag is what lets the else branch recover it when this view
            // is recycled.
            convertView.setTag(sub_view);
        }else{
            sub_view = (MenuSubViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so a recycled row never keeps its previous item's
        // contents.
        sub_view.setSingleViewContents(context, sub_menus_list.get(position));
        return convertView;
    }
}
