/*
 * Binds one Restaurant to a RecyclerView search row: text fields, a star rating, a remote picture,
 * a dimmed bookmark icon for bookmarked restaurants and a tinted top area for featured ones. Taps
 * are split by view id: the bookmark icon goes to an OnAddBookmarkHolder and the main container to
 * an OnClickRestaurantHolder, each given the adapter position. Both listeners are set after
 * construction and must be in place before a tap.
 */
package com.dradetro.pakguidesapp.view_holders;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.interfaces.OnAddBookmarkHolder;
import com.dradetro.pakguidesapp.interfaces.OnClickRestaurantHolder;
import com.dradetro.pakguidesapp.models.Restaurant;
import com.dradetro.pakguidesapp.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class SearchListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    private TextView tv_restaurant_name;
    private TextView tv_restaurant_meals;
    private TextView tv_total_ratings;
    private TextView tv_min_order_price;
    private TextView tv_distance;
    private TextView tv_delivery;
    private ImageView iv_restaurant_pic;
    private RelativeLayout rl_main_container;
    private ImageView iv_add_bookmark;
    private MaterialRatingBar rating_reviews;
    private RelativeLayout rl_container_top;

    private OnClickRestaurantHolder click_restaurant_listener;
    private OnAddBookmarkHolder add_bookmark_listener;


    public SearchListViewHolder(View itemView) {
        super(itemView);
        rl_main_container = itemView.findViewById(R.id.rl_main_container);
        rl_container_top = itemView.findViewById(R.id.rl_container_top);

        tv_restaurant_name = itemView.findViewById(R.id.tv_restaurant_name);
        tv_restaurant_meals = itemView.findViewById(R.id.tv_restaurant_meals);
        tv_total_ratings = itemView.findViewById(R.id.tv_total_ratings);
        tv_min_order_price = itemView.findViewById(R.id.tv_min_order_price);
        tv_distance = itemView.findViewById(R.id.tv_distance);
        tv_delivery = itemView.findViewById(R.id.tv_delivery);
        iv_restaurant_pic = itemView.findViewById(R.id.iv_restaurant_pic);
        iv_add_bookmark = itemView.findViewById(R.id.iv_add_bookmark);
        rating_reviews = itemView.findViewById(R.id.rating_reviews);


        // This holder listens to both views; onClick picks the listener by the id of the tapped
        // view.
        rl_main_container.setOnClickListener(this);
        iv_add_bookmark.setOnClickListener(this);
    }


    public void setSingleViewContents(Context context, Restaurant restaurant, boolean BookmarkableList) {
        tv_restaurant_name.setText(restaurant.getRestaurant_name());
        tv_restaurant_meals.setText(restaurant.getRestaurant_deals());
        // The review count is shown with the word Reviews after it, for example 12 Reviews.
        tv_total_ratings.setText(restaurant.getRestaurant_total_reviews() + " Reviews");
        tv_min_order_price.setText(restaurant.getRestaurant_min_order_price());
        tv_distance.setText(restaurant.getRestaurant_distance());
        tv_delivery.setText(restaurant.getRestaurant_delivery());

        // Rounds to one decimal through a string written with a decimal point, whatever the
        // device's locale, so that parseFloat reads it back.
        String rating = String.format(Locale.US, "%.1f",
                (Float.parseFloat(restaurant.getRestaurant_current_rating())));
        // Float.parseFloat throws NumberFormatException if the rating is not a number, which ends
        // the bind at this point.
        rating_reviews.setRating(Float.parseFloat(rating));

        // The picture loads asynchronously from Constants.IMAGES_URL joined with the picture name,
        // with the sample pizza drawable shown while loading and on failure.
        Picasso.with(context)
                .load(Constants.IMAGES_URL + restaurant.getRestaurant_pic_name())
                .placeholder(R.drawable.sample_display_pizza_pic)
                .error(R.drawable.sample_display_pizza_pic)
                .into(iv_restaurant_pic);
        // FIT_XY stretches the image to fill the view in both directions without keeping its
        // aspect ratio.
        iv_restaurant_pic.setScaleType(ImageView.ScaleType.FIT_XY);


        // Dim the bookmark icon if the restaurant is already bookmarked

        if (BookmarkableList) {
            // The status is matched for three spellings of yes only; any other value shows the
            // icon in full, also on a recycled row that was dimmed before.
            iv_add_bookmark.setAlpha(1.0f);
            // A switch on a String throws NullPointerException if the status is null. When
            // BookmarkableList is false, the icon's alpha is left as it was.
            switch (restaurant.getRestaurant_bookmark_status()) {
                case "Yes":
                case "YES":
                case "yes":
                    iv_add_bookmark.setAlpha(0.45f);
                    break;
            }
        }

        // Any featured level other than "0" tints the top container with the accent colour at
        // alpha 70 out of 255. It is cleared for rows that are not featured.
        if (!restaurant.getRestaurant_featured_level().equals("0")) {
            // setBackgroundColor installs a colour drawable, and getBackground then returns it so
            // that its alpha can be lowered.
            rl_container_top.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            rl_container_top.getBackground().setAlpha(70);
        } else {
            // Clearing the background removes any tint a recycled row may still carry from a
            // featured restaurant.
            rl_container_top.setBackground(null);
        }


    }

    // Sets the listener notified when a restaurant item is clicked
    public void setOnClickRestaurantListener(OnClickRestaurantHolder clickRestaurantHolder) {
        this.click_restaurant_listener = clickRestaurantHolder;
    }


    /**
     * Must be set before the bookmark icon is tapped, as onClick calls it without a null check.
     */
    public void setOnAddBookmarkListener(OnAddBookmarkHolder addBookmarkListener) {
        this.add_bookmark_listener = addBookmarkListener;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_bookmark:
                add_bookmark_listener.addBookmark(getAdapterPosition());
                break;
            default:
                click_restaurant_listener.clickRestaurant(getAdapterPosition());
        }
    }
}
