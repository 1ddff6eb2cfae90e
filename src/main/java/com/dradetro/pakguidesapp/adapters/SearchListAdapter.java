/*
 * Shows Restaurant search results in single_view_search_list rows and relays two kinds of row
 * action outward: opening a restaurant and adding a bookmark. Each holder gets this adapter as
 * both its click and bookmark handler at creation; the adapter forwards the reported position to
 * the matching outer listener. The is_user_login flag set at construction goes to every bind along
 * with the context, so each row is drawn for the user's login state as it was when the adapter was
 * built. Each listener must be set before its action fires.
 */
package com.dradetro.pakguidesapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.interfaces.OnAddBookmarkHolder;
import com.dradetro.pakguidesapp.interfaces.OnAddBookmarkRecycler;
import com.dradetro.pakguidesapp.interfaces.OnClickRestaurantHolder;
import com.dradetro.pakguidesapp.interfaces.OnClickRestaurantRecycler;
import com.dradetro.pakguidesapp.models.Restaurant;
import com.dradetro.pakguidesapp.view_holders.SearchListViewHolder;

import java.util.ArrayList;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListViewHolder> implements
        OnClickRestaurantHolder, OnAddBookmarkHolder{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Restaurant> restaurants_list;
    /**
     * Captured once; if the login state changes, a new adapter is needed for rows to reflect it.
     */
    private boolean is_user_login;
    /**
     * Outer receiver for row opens; set through setOnClickRestaurantListener.
     */
    private OnClickRestaurantRecycler click_restaurant_listener;
    /**
     * Outer receiver for bookmark actions; set through setOnAddBookmarkListener and kept apart
     * from the click listener.
     */
    private OnAddBookmarkRecycler add_bookmark_listener;

    public SearchListAdapter(Context context,
                             ArrayList<Restaurant> restaurants_list, boolean is_user_login){
        this.context = context;
        this.restaurants_list = restaurants_list;
        this.is_user_login = is_user_login;
        inflater = LayoutInflater.from(context);
    }

    public void setOnClickRestaurantListener(OnClickRestaurantRecycler click_restaurant_listener){
        this.click_restaurant_listener = click_restaurant_listener;
    }

    public void setOnAddBookmarkListener(OnAddBookmarkRecycler add_bookmark_listener){
        this.add_bookmark_listener = add_bookmark_listener;
    }

    @Override
    public SearchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_view_search_list, parent, false);
        SearchListViewHolder holders = new SearchListViewHolder(view);
        // The adapter acts as the holder-level handler for both actions and turns them into calls
        // on the outer listeners.
        holders.setOnClickRestaurantListener(this);
        holders.setOnAddBookmarkListener(this);
        return holders;
    }

    @Override
    public void onBindViewHolder(SearchListViewHolder holder, int position) {
        // The context, restaurant and login flag are all passed again on each bind, so a recycled
        // holder is fully refreshed.
        holder.setSingleViewContents(context, restaurants_list.get(position), is_user_login);
    }

    @Override
    public int getItemCount() {
        return restaurants_list.size();
    }

    @Override
    public void clickRestaurant(int position) {
        // The position from the holder is passed through unchanged, so the listener can look up
        // the same list.
        click_restaurant_listener.clickRestaurant(position);
    }

    @Override
    public void addBookmark(int position) {
        // Bookmark actions reach only add_bookmark_listener, never the click listener.
        add_bookmark_listener.addBookmark(position);
    }
}
