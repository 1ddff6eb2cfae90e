/*
 * Shows FoodMenu entries in single_view_main_menu rows and relays row clicks outward. Each holder
 * is given this adapter as its OnClickMainMenu when created, and the adapter passes the clicked
 * position to the listener registered through setOnClickMainMenu. So a click travels from holder
 * to adapter to outer listener, and that listener must be set before any row can be clicked.
 */
package com.dradetro.pakguidesapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.interfaces.OnClickMainMenu;
import com.dradetro.pakguidesapp.models.FoodMenu;
import com.dradetro.pakguidesapp.view_holders.MenuMainViewHolders;

import java.util.ArrayList;

public class MenuMainAdapter extends RecyclerView.Adapter<MenuMainViewHolders> implements OnClickMainMenu{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<FoodMenu> menus_list;
    /**
     * Outer receiver of row clicks; it stays null until setOnClickMainMenu is called.
     */
    private OnClickMainMenu click_menu_listener;

    public MenuMainAdapter(Context context,
                           ArrayList<FoodMenu> menus_list){
        this.context = context;
        this.menus_list = menus_list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnClickMainMenu(OnClickMainMenu click_menu_listener){
        this.click_menu_listener = click_menu_listener;
    }

    @Override
    public MenuMainViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_view_main_menu, parent, false);
        MenuMainViewHolders holders = new MenuMainViewHolders(view);
        // Wiring happens once per holder at creation rather than per bind, because the holder
        // reports a position instead of a bound item.
        holders.setOnClickMainMenu(this);
        return holders;
    }

    @Override
    public void onBindViewHolder(MenuMainViewHolders holder, int position) {
        holder.setSingleViewContent(menus_list.get(position));
    }

    @Override
    public int getItemCount() {
        return menus_list.size();
    }

    @Override
    public void clickMainMenu(int position){
        // Forwards the position as reported by the holder, unchanged.
        click_menu_listener.clickMainMenu(position);
    }
}
