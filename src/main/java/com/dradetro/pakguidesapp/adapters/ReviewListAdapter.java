/*
 * Lists Reviews in single_view_comments rows and relays like or dislike actions from those rows.
 * The is_restaurant_reviews flag set at construction travels to every bind, so each holder knows
 * which kind of review it shows, and it also gates forwarding. Holders report a like or dislike to
 * this adapter, which passes it to the listener from SetOnLikeDislikeReviewListener only when the
 * flag is true; otherwise the action goes no further.
 */
package com.dradetro.pakguidesapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.interfaces.OnLikeDislikeReviewRecycler;
import com.dradetro.pakguidesapp.models.Reviews;
import com.dradetro.pakguidesapp.view_holders.ReviewListViewHolder;

import java.util.ArrayList;

public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListViewHolder> implements OnLikeDislikeReviewRecycler{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Reviews> reviews_list;
    private OnLikeDislikeReviewRecycler like_dislike_listener;
    /**
     * Fixed for the adapter's lifetime; it both shapes each bound row and decides whether
     * like/dislike actions reach the outer listener.
     */
    private boolean is_restaurant_reviews;

    public ReviewListAdapter(Context context,
                             ArrayList<Reviews> reviews_list, boolean is_restaurant_reviews){
        this.context = context;
        this.reviews_list = reviews_list;
        this.is_restaurant_reviews = is_restaurant_reviews;
        inflater = LayoutInflater.from(context);
    }

    public void SetOnLikeDislikeReviewListener(OnLikeDislikeReviewRecycler like_dislike_listener){
        this.like_dislike_listener = like_dislike_listener;
    }

    @Override
    public ReviewListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_view_comments, parent, false);
        ReviewListViewHolder holders = new ReviewListViewHolder(view);
        // Each holder is wired to this adapter once, when created, and every action it reports
        // passes through like_dislikeReview below.
        holders.SetOnLikeDislikeReviewListener(this);
        return holders;
    }

    @Override
    public void onBindViewHolder(ReviewListViewHolder holder, int position) {
        // Passes the flag with every bind, so a recycled holder is told the review kind again each
        // time.
        holder.setSingleViewContent(reviews_list.get(position), is_restaurant_reviews);
    }

    @Override
    public int getItemCount() {
        return reviews_list.size();
    }

    @Override
    public void like_dislikeReview(int position, String likeStatus) {
        // When the flag is false the action is dropped, so the listener is only needed for
        // restaurant reviews; when true it must already be set.
        if(is_restaurant_reviews)
            like_dislike_listener.like_dislikeReview(position, likeStatus);
    }
}
