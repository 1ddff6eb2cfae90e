/*
 * Callback TrendingScreen implements to open the restaurant at a tapped list position.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnClickRestaurantRecycler {
    void clickRestaurant(int position);
}
