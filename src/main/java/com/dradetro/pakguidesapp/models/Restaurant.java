/*
 * Holds one restaurant's listing data entirely as strings. This covers identity, name, deals,
 * picture name, review count and rating, order minimum, distance, delivery, phone, address,
 * opening hours, coordinates, bookmark status and featured level, plus a loved dish name and
 * price. A short constructor sets just the name and deals; the long one sets every field except
 * the loved dish pair, which only the setters fill. Implementing Serializable lets an instance go
 * through Java serialization, which works here because every field is a String.
 */
package com.dradetro.pakguidesapp.models;

import java.io.Serializable;

public class Restaurant implements Serializable {


    /**
     * Neither constructor takes the loved dish name or price. They stay null until
     * setRestaurant_loved_dish_name and setRestaurant_loved_dish_price are called.
     */
    private String restaurant_loved_dish_name;
    private String restaurant_loved_dish_price;
    private String restaurant_name, restaurant_deals, restaurant_id, restaurant_menu_category_id, restaurant_pic_name, restaurant_total_reviews;
    /**
     * The rating, like the review count, distance and coordinates, is stored as text, so numeric
     * comparison or sorting requires parsing first. As plain strings, "10" sorts before "4.5".
     */
    private String restaurant_current_rating;
    private String restaurant_min_order_price, restaurant_distance, restaurant_delivery, restaurant_phone, restaurant_address;

    public String getRestaurant_phone() {
        return restaurant_phone;
    }

    public void setRestaurant_phone(String restaurant_phone) {
        this.restaurant_phone = restaurant_phone;
    }

    public String getRestaurant_address() {
        return restaurant_address;
    }

    public void setRestaurant_address(String restaurant_address) {
        this.restaurant_address = restaurant_address;
    }

    public String getRestaurant_opening_time() {
        return restaurant_opening_time;
    }

    public void setRestaurant_opening_time(String restaurant_opening_time) {
        this.restaurant_opening_time = restaurant_opening_time;
    }

    public String getRestaurant_closing_time() {
        return restaurant_closing_time;
    }

    public void setRestaurant_closing_time(String restaurant_closing_time) {
        this.restaurant_closing_time = restaurant_closing_time;
    }

    /**
     * The bookmark status is whatever string the caller passes; nothing here maps it to a boolean
     * or restricts its values.
     */
    public String getRestaurant_bookmark_status() {
        return restaurant_bookmark_status;
    }

    public void setRestaurant_bookmark_status(String restaurant_bookmark_status) {
        this.restaurant_bookmark_status = restaurant_bookmark_status;
    }

    public String getRestaurant_featured_level() {
        return restaurant_featured_level;
    }

    public void setRestaurant_featured_level(String restaurant_featured_level) {
        this.restaurant_featured_level = restaurant_featured_level;
    }

    /**
     * These fields are declared after the getters and setters that use them. Java resolves fields
     * for method bodies regardless of declaration order, so moving them has no effect.
     */
    private String restaurant_opening_time, restaurant_closing_time, restaurant_latitude, restaurant_longitude, restaurant_bookmark_status, restaurant_featured_level;

    /**
     * Every other field, including the id and coordinates, stays null for objects made this way.
     * For example, getRestaurant_id on such an instance returns null.
     */
    public Restaurant(String restaurant_name, String restaurant_deals) {
        this.restaurant_name = restaurant_name;
        this.restaurant_deals = restaurant_deals;
    }

    /**
     * Takes eighteen strings in a fixed order: id, menu category id, name, deals, picture name,
     * total reviews, current rating, minimum order price, distance, delivery, phone, address,
     * opening time, closing time, latitude, longitude, bookmark status, featured level. Because
     * all are Strings, the compiler cannot catch two swapped arguments such as latitude and
     * longitude.
     */
    public Restaurant(String restaurant_id, String restaurant_menu_category_id, String restaurant_name, String restaurant_deals,
                      String restaurant_pic_name, String restaurant_total_reviews, String restaurant_current_rating,
                      String restaurant_min_order_price, String restaurant_distance, String restaurant_delivery, String restaurant_phone,
                      String restaurant_address, String restaurant_opening_time, String restaurant_closing_time,
                      String restaurant_latitude, String restaurant_longitude, String restaurant_bookmark_status, String restaurant_featured_level) {
        this.restaurant_id = restaurant_id;
        this.restaurant_menu_category_id = restaurant_menu_category_id;
        this.restaurant_name = restaurant_name;
        this.restaurant_deals = restaurant_deals;
        this.restaurant_pic_name = restaurant_pic_name;
        this.restaurant_total_reviews = restaurant_total_reviews;
        this.restaurant_current_rating = restaurant_current_rating;
        this.restaurant_min_order_price = restaurant_min_order_price;
        this.restaurant_distance = restaurant_distance;
        this.restaurant_delivery = restaurant_delivery;
        this.restaurant_phone = restaurant_phone;
        this.restaurant_address = restaurant_address;
        this.restaurant_opening_time = restaurant_opening_time;
        this.restaurant_closing_time = restaurant_closing_time;
        this.restaurant_latitude = restaurant_latitude;
        this.restaurant_longitude = restaurant_longitude;
        this.restaurant_bookmark_status = restaurant_bookmark_status;
        this.restaurant_featured_level = restaurant_featured_level;
    }

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public void setRestaurant_name(String restaurant_name) {
        this.restaurant_name = restaurant_name;
    }

    public String getRestaurant_deals() {
        return restaurant_deals;
    }

    public void setRestaurant_deals(String restaurant_deals) {
        this.restaurant_deals = restaurant_deals;
    }

    public String getRestaurant_pic_name() {
        return restaurant_pic_name;
    }

    public void setRestaurant_pic_name(String restaurant_pic_name) {
        this.restaurant_pic_name = restaurant_pic_name;
    }

    public String getRestaurant_total_reviews() {
        return restaurant_total_reviews;
    }

    public void setRestaurant_total_reviews(String restaurant_total_reviews) {
        this.restaurant_total_reviews = restaurant_total_reviews;
    }

    public String getRestaurant_min_order_price() {
        return restaurant_min_order_price;
    }

    public void setRestaurant_min_order_price(String restaurant_min_order_price) {
        this.restaurant_min_order_price = restaurant_min_order_price;
    }

    public String getRestaurant_distance() {
        return restaurant_distance;
    }

    public void setRestaurant_distance(String restaurant_distance) {
        this.restaurant_distance = restaurant_distance;
    }

    public String getRestaurant_delivery() {
        return restaurant_delivery;
    }

    public void setRestaurant_delivery(String restaurant_delivery) {
        this.restaurant_delivery = restaurant_delivery;
    }

    public String getRestaurant_loved_dish_name() {
        return restaurant_loved_dish_name;
    }

    public void setRestaurant_loved_dish_name(String restaurant_loved_dish_name) {
        this.restaurant_loved_dish_name = restaurant_loved_dish_name;
    }

    public String getRestaurant_loved_dish_price() {
        return restaurant_loved_dish_price;
    }

    public void setRestaurant_loved_dish_price(String restaurant_loved_dish_price) {
        this.restaurant_loved_dish_price = restaurant_loved_dish_price;
    }

    public String getRestaurant_current_rating() {
        return restaurant_current_rating;
    }

    public void setRestaurant_current_rating(String restaurant_current_rating) {
        this.restaurant_current_rating = restaurant_current_rating;
    }

    /**
     * Latitude and longitude are text, so any distance or map use must parse them first, for
     * example Double.parseDouble("31.5"). Code doing so must also handle null from the
     * two-argument constructor.
     */
    public String getRestaurant_latitude() {
        return restaurant_latitude;
    }

    public void setRestaurant_latitude(String restaurant_latitude) {
        this.restaurant_latitude = restaurant_latitude;
    }

    public String getRestaurant_longitude() {
        return restaurant_longitude;
    }

    public void setRestaurant_longitude(String restaurant_longitude) {
        this.restaurant_longitude = restaurant_longitude;
    }

    public String getRestaurant_id() {
        return restaurant_id;
    }

    public void setRestaurant_id(String restaurant_id) {
        this.restaurant_id = restaurant_id;
    }

    public String getRestaurant_menu_category_id() {
        return restaurant_menu_category_id;
    }

    public void setRestaurant_menu_category_id(String restaurant_menu_category_id) {
        this.restaurant_menu_category_id = restaurant_menu_category_id;
    }

}
