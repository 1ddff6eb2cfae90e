/*
 * Declares one callback taking a review's list position and a like-or-dislike string.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnLikeDislikeReviewRecycler {
    void like_dislikeReview(int position, String like_dislike);
}
