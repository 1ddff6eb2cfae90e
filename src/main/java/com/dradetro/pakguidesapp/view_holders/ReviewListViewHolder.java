/*
 * Binds one review to a RecyclerView row: the HTML comment, an optional reply, formatted dates,
 * like and dislike counts, a star rating, and either the reviewer's or the restaurant's name. Taps
 * on the like and dislike containers reach onClick, which passes the adapter position and a flag
 * to the listener set through SetOnLikeDislikeReviewListener.
 */
package com.dradetro.pakguidesapp.view_holders;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.interfaces.OnLikeDislikeReviewRecycler;
import com.dradetro.pakguidesapp.models.Reviews;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ReviewListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView iv_like_review, iv_dis_like_review;
    private TextView tv_comments, tv_comment_date;
    private TextView tv_count_like, tv_count_dis_like;
    private RelativeLayout rl_like_review, rl_dis_like_review;
    private OnLikeDislikeReviewRecycler like_dislike_listener;
    private TextView tv_reply, tv_reply_message;
    private TextView tv_user_name;
    private MaterialRatingBar user_rating;


    public ReviewListViewHolder(View itemView) {
        super(itemView);

        rl_dis_like_review = itemView.findViewById(R.id.rl_dis_like_review);
        rl_like_review = itemView.findViewById(R.id.rl_like_review);
        tv_user_name = itemView.findViewById(R.id.tv_user_name);
        tv_comments = itemView.findViewById(R.id.tv_comments);
        tv_count_like = itemView.findViewById(R.id.tv_count_like);
        tv_count_dis_like = itemView.findViewById(R.id.tv_count_dis_like);
        tv_comment_date = itemView.findViewById(R.id.tv_comment_date);
        tv_reply = itemView.findViewById(R.id.tv_reply);
        tv_reply_message = itemView.findViewById(R.id.tv_reply_message);
        iv_like_review = itemView.findViewById(R.id.iv_like_review);
        iv_dis_like_review = itemView.findViewById(R.id.iv_dis_like_review);
        user_rating = itemView.findViewById(R.id.user_rating);


        // Both containers share this holder as their listener; onClick tells them apart by view
        // id.
        rl_dis_like_review.setOnClickListener(this);
        rl_like_review.setOnClickListener(this);


    }

    public void SetOnLikeDislikeReviewListener(OnLikeDislikeReviewRecycler like_dislike_listener) {
        this.like_dislike_listener = like_dislike_listener;
    }

    public void setSingleViewContent(Reviews reviews, boolean myReviews) {

        // Set User Review Comments
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the Html.fromHtml overload that takes a mode is used, and the
            // one-argument form on older devices, so tags in the comment render as formatting.
            tv_comments.setText(Html.fromHtml(reviews.getReview_user_comment(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_comments.setText(Html.fromHtml(reviews.getReview_user_comment()));
        }

        // Set Reply TextView
        if (!reviews.getReview_reply_name().equals("n/a") || !reviews.getReview_reply().equals("n/a")) {

            // The reply block is shown when either the reply name or the reply text differs from
            // "n/a", and is hidden only when both are "n/a".
            tv_reply.setVisibility(View.VISIBLE);
            tv_reply_message.setVisibility(View.VISIBLE);
            // If changeDateFormat cannot parse the date it returns null, which string
            // concatenation shows as the text null.
            tv_reply.setText("Replied by " + reviews.getReview_reply_name() + " on " + changeDateFormat(reviews.getReview_reply_date()));


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_reply_message.setText(Html.fromHtml(reviews.getReview_reply(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                tv_reply_message.setText(Html.fromHtml(reviews.getReview_reply()));
            }

        } else {
            // GONE also frees the space, which matters when a recycled row last showed a reply.
            tv_reply.setVisibility(View.GONE);
            tv_reply_message.setVisibility(View.GONE);
        }

        tv_comment_date.setText(changeDateFormat(reviews.getReview_comment_date()));
        tv_count_like.setText(reviews.getTotal_like_reviews());
        tv_count_dis_like.setText(reviews.getTotal_dis_like_reviews());


        // Set User Rating
        String userRating = String.format(Locale.US, "%.1f",
                (Float.parseFloat(reviews.getReview_user_rating())));

        // The rating is rounded to one decimal through String.format before it is parsed back,
        // written with a decimal point whatever the device's locale.
        user_rating.setRating(Float.parseFloat(userRating));

        // For the user's own reviews the reviewer's name is shown and the thumbs are dimmed only
        // once rated; otherwise the restaurant name is shown and both thumbs are always dimmed and
        // disabled.
        if (myReviews) {
            // Set User Name
            tv_user_name.setText(reviews.getReview_user_name());

            // Now Check if user Rated review or not
            if (!reviews.getLike_dis_like_status().equals("Not Rated")) {
                // Any status other than the exact string "Not Rated" counts as already rated.
                iv_like_review.setAlpha(0.45f);
                iv_dis_like_review.setAlpha(0.45f);
            } else {
                // A recycled row may have been dimmed for an earlier review.
                iv_like_review.setAlpha(1.0f);
                iv_dis_like_review.setAlpha(1.0f);
            }

        } else {
            tv_user_name.setText(reviews.getReview_restaurant_name());

            iv_like_review.setAlpha(0.45f);
            iv_like_review.setEnabled(false);
            iv_dis_like_review.setAlpha(0.45f);
            iv_dis_like_review.setEnabled(false);

        }
    }

    /**
     * Reparses a date from yyyy-MM-dd HH:mm:ss into dd-MMM-yyyy h:mm a, so a time of 14:07:00
     * becomes 2:07 PM in an English locale; both formats use the device's default locale for month
     * names and the AM/PM marker. Returns null when parsing throws ParseException.
     */
    public String changeDateFormat(String dateFormat) {

        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dt1 = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
        String outFormat = null;
        try {
            outFormat = dt1.format(dt.parse(dateFormat));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outFormat;
    }

    @Override
    public void onClick(View view) {
        // A tap on the dislike container sends "1"; any other view, which here can only be the
        // like container, sends "0". The listener must be set before a tap.
        switch (view.getId()) {
            case R.id.rl_dis_like_review:
                like_dislike_listener.like_dislikeReview(getAdapterPosition(), "1");
                break;
            default:
                like_dislike_listener.like_dislikeReview(getAdapterPosition(), "0");
        }
    }
}
