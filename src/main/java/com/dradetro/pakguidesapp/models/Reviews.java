/*
 * Holds one review as strings: the author's name, rating, comment, picture name and date, the
 * restaurant name, like and dislike totals, the like/dislike status, and a reply's author, date
 * and message. The three-argument constructor sets restaurant name, comment and date. The
 * five-argument one sets user name, rating, comment, picture name and date, and the
 * thirteen-argument one sets every field. Fields a constructor skips stay null, and values pass
 * through getters and setters unchanged.
 */
package com.dradetro.pakguidesapp.models;

public class Reviews {

    private String review_restaurant_name;
    /**
     * review_user_comment and review_comment_date are the only fields that all three constructors
     * set, so they are the only ones sure to be non-null on construction if non-null arguments are
     * passed.
     */
    private String review_user_comment, review_comment_date;
    /**
     * Like and dislike totals are text. Changing one means parsing it, for example
     * Integer.parseInt("4") + 1, then writing "5" back with setTotal_like_reviews.
     */
    private String review_user_name, review_user_rating, review_user_pic_name, review_id, total_like_reviews, total_dis_like_reviews,
            like_dis_like_status, review_reply_message, review_reply_name, review_reply_date;

    public Reviews(String review_restaurant_name, String review_user_comment, String review_comment_date) {
        this.review_restaurant_name = review_restaurant_name;
        this.review_user_comment = review_user_comment;
        this.review_comment_date = review_comment_date;
    }

    /**
     * The comment is the third argument here but the second in the three-argument constructor.
     * Both signatures take plain Strings, so a misplaced argument still compiles.
     */
    public Reviews(String review_user_name, String review_user_rating, String review_user_comment, String review_user_pic_name,
                   String review_comment_date) {
        this.review_user_name = review_user_name;
        this.review_user_rating = review_user_rating;
        this.review_user_comment = review_user_comment;
        this.review_user_pic_name = review_user_pic_name;
        this.review_comment_date = review_comment_date;
    }

    /**
     * Parameter order is not field order. review_comment_date is the seventh argument, between
     * picture name and like total, and the reply's name and date come before its message at the
     * end. Assignment is by name, so the order of the statements below does not matter, but
     * callers must pass arguments in this order.
     */
    public Reviews(String review_id, String review_user_name, String review_restaurant_name, String review_user_rating, String review_user_comment,
                   String review_user_pic_name, String review_comment_date, String total_like_reviews, String total_dis_like_reviews,
                   String like_dis_like_status, String review_reply_name, String review_reply_date, String review_reply_message) {
        this.review_id = review_id;
        this.review_user_name = review_user_name;
        this.review_restaurant_name = review_restaurant_name;
        this.review_user_rating = review_user_rating;
        this.review_user_comment = review_user_comment;
        this.review_user_pic_name = review_user_pic_name;
        this.total_like_reviews = total_like_reviews;
        this.total_dis_like_reviews = total_dis_like_reviews;
        this.like_dis_like_status = like_dis_like_status;
        this.review_reply_message = review_reply_message;
        this.review_reply_name = review_reply_name;
        this.review_reply_date = review_reply_date;
        this.review_comment_date = review_comment_date;
    }

    public String getReview_user_name() {
        return review_user_name;
    }

    public void setReview_user_name(String review_user_name) {
        this.review_user_name = review_user_name;
    }

    public String getReview_user_comment() {
        return review_user_comment;
    }

    public void setReview_user_comment(String review_user_comment) {
        this.review_user_comment = review_user_comment;
    }

    public String getReview_comment_date() {
        return review_comment_date;
    }

    public void setReview_comment_date(String review_comment_date) {
        this.review_comment_date = review_comment_date;
    }

    public String getReview_user_rating() {
        return review_user_rating;
    }

    public void setReview_user_rating(String review_user_rating) {
        this.review_user_rating = review_user_rating;
    }

    public String getReview_user_pic_name() {
        return review_user_pic_name;
    }

    public void setReview_user_pic_name(String review_user_pic_name) {
        this.review_user_pic_name = review_user_pic_name;
    }

    public String getReview_restaurant_name() {
        return review_restaurant_name;
    }

    public void setReview_restaurant_name(String review_restaurant_name) {
        this.review_restaurant_name = review_restaurant_name;
    }

    public String getReview_id() {
        return review_id;
    }

    public void setReview_id(String review_id) {
        this.review_id = review_id;
    }

    public String getTotal_like_reviews() {
        return total_like_reviews;
    }

    public void setTotal_like_reviews(String total_like_reviews) {
        this.total_like_reviews = total_like_reviews;
    }

    public String getTotal_dis_like_reviews() {
        return total_dis_like_reviews;
    }

    public void setTotal_dis_like_reviews(String total_dis_like_reviews) {
        this.total_dis_like_reviews = total_dis_like_reviews;
    }

    /**
     * The status is stored as the caller gives it; nothing here checks it against the like or
     * dislike totals.
     */
    public String getLike_dis_like_status() {
        return like_dis_like_status;
    }

    public void setLike_dis_like_status(String like_dis_like_status) {
        this.like_dis_like_status = like_dis_like_status;
    }

    /**
     * This getter and setReview_reply below read and write the review_reply_message field, so the
     * message has no accessor named after the field itself.
     */
    public String getReview_reply() {
        return review_reply_message;
    }

    public void setReview_reply(String review_reply_message) {
        this.review_reply_message = review_reply_message;
    }

    /**
     * The reply name and date stay null unless the thirteen-argument constructor or these setters
     * supply them.
     */
    public String getReview_reply_name() {
        return review_reply_name;
    }

    public void setReview_reply_name(String review_reply_name) {
        this.review_reply_name = review_reply_name;
    }

    public String getReview_reply_date() {
        return review_reply_date;
    }

    public void setReview_reply_date(String review_reply_date) {
        this.review_reply_date = review_reply_date;
    }

}
