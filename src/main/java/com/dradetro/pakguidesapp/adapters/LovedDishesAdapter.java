/*
 * Feeds a RecyclerView from a list of FoodMenu entries: each new holder wraps one inflated
 * single_view_loved_dishes row, and binding hands that holder the FoodMenu at its position. The
 * list is stored as given rather than copied, so the item count and bound data follow whatever the
 * caller's list holds when the RecyclerView next asks.
 */
package com.dradetro.pakguidesapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.models.FoodMenu;
import com.dradetro.pakguidesapp.view_holders.LovedDishesViewHolder;

import java.util.ArrayList;

public class LovedDishesAdapter extends RecyclerView.Adapter<LovedDishesViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<FoodMenu> menus_list;

    public LovedDishesAdapter(Context context,
                              ArrayList<FoodMenu> menus_list){
        this.context = context;
        this.menus_list = menus_list;
        // Built once here so every onCreateViewHolder call reuses the same inflater.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LovedDishesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent lets the row's root layout params resolve, while false leaves attaching
        // the row to the RecyclerView itself.
        View view = inflater.inflate(R.layout.single_view_loved_dishes, parent, false);
        LovedDishesViewHolder holders = new LovedDishesViewHolder(view);
        return holders;
    }

    @Override
    public void onBindViewHolder(LovedDishesViewHolder holder, int position) {
        // The RecyclerView only asks for positions from 0 to getItemCount() - 1, so the get stays
        // in range.
        holder.setSingleViewContents(menus_list.get(position));
    }

    @Override
    public int getItemCount() {
        return menus_list.size();
    }
}
