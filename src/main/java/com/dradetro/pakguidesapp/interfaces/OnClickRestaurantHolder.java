/*
 * Declares one callback that receives the list position of a clicked restaurant.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnClickRestaurantHolder {
    void clickRestaurant(int position);
}
