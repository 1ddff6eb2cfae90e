/*
 * Drives a RecyclerView of FoodMenu entries with single_view_main_menu rows and no click handling.
 * Holders are created without data and filled in onBindViewHolder, so one holder is reused for
 * many positions as the list scrolls. The list is kept by reference, not copied.
 */
package com.dradetro.pakguidesapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.models.FoodMenu;
import com.dradetro.pakguidesapp.view_holders.MainMenuViewHolders;

import java.util.ArrayList;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuViewHolders> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<FoodMenu> menus_list;

    public MainMenuAdapter(Context context,
                              ArrayList<FoodMenu> menus_list){
        this.context = context;
        this.menus_list = menus_list;
        // Inflater is created once from the context and reused for each holder.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MainMenuViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its own hierarchy.
        View view = inflater.inflate(R.layout.single_view_main_menu, parent, false);
        MainMenuViewHolders holders = new MainMenuViewHolders(view);
        return holders;
    }

    @Override
    public void onBindViewHolder(MainMenuViewHolders holders, int position) {
        // Each bind overwrites the holder's previous contents with the entry at this position.
        holders.setSingleViewContent(menus_list.get(position));
    }

    @Override
    public int getItemCount() {
        return menus_list.size();
    }
}
