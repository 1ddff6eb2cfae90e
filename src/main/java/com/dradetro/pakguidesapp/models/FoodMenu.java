/*
 * Carries data for a main menu entry and, optionally, one sub-item with its price, detail and
 * picture, all stored as strings. Four constructors each fill a different subset of the nine
 * fields and leave the rest null, so which getters return data depends on which constructor built
 * the object. Setters can fill or replace any field afterward, and no value is validated or
 * parsed.
 */
package com.dradetro.pakguidesapp.models;

/**
 * Every constructor parameter is a String, so the overloads are told apart only by argument count.
 * A new constructor taking two, three, four or seven Strings would clash with an existing one.
 */
public class FoodMenu {

    /**
     * The price is kept as text, so any arithmetic on it needs parsing by the caller.
     */
    private String main_menu_id, main_menu_name, main_menu_detail, sub_menu_price, main_menu_picture, sub_menu_id, sub_menu_name, sub_menu_detail, sub_menu_picture;

    public FoodMenu(String main_menu_id, String main_menu_name) {
        this.main_menu_id = main_menu_id;
        this.main_menu_name = main_menu_name;
    }

    /**
     * The price goes into sub_menu_price while the name and detail go into the main-menu fields.
     * Both ids and both pictures stay null.
     */
    public FoodMenu(String main_menu_name, String main_menu_detail, String sub_menu_price) {
        this.main_menu_name = main_menu_name;
        this.main_menu_detail = main_menu_detail;
        this.sub_menu_price = sub_menu_price;
    }

    /**
     * Sets the main-menu fields including its picture, and leaves every sub-item field and the
     * price null.
     */
    public FoodMenu(String main_menu_id, String main_menu_name, String main_menu_detail, String main_menu_picture) {
        this.main_menu_id = main_menu_id;
        this.main_menu_name = main_menu_name;
        this.main_menu_detail = main_menu_detail;
        this.main_menu_picture = main_menu_picture;
    }

    /**
     * sub_menu_id is the second argument, before main_menu_name, and the price comes before the
     * detail. main_menu_detail and main_menu_picture are not set and stay null.
     */
    public FoodMenu(String main_menu_id, String sub_menu_id, String main_menu_name, String sub_menu_name, String sub_menu_price,
                    String sub_menu_detail, String sub_menu_picture) {
        this.main_menu_id = main_menu_id;
        this.sub_menu_id = sub_menu_id;
        this.main_menu_name = main_menu_name;
        this.sub_menu_name = sub_menu_name;
        this.sub_menu_price = sub_menu_price;
        this.sub_menu_detail = sub_menu_detail;
        this.sub_menu_picture = sub_menu_picture;
    }

    public String getMain_menu_id() {
        return main_menu_id;
    }

    public void setMain_menu_id(String main_menu_id) {
        this.main_menu_id = main_menu_id;
    }

    public String getMain_menu_name() {
        return main_menu_name;
    }

    public void setMain_menu_name(String main_menu_name) {
        this.main_menu_name = main_menu_name;
    }

    public String getMain_menu_detail() {
        return main_menu_detail;
    }

    public void setMain_menu_detail(String main_menu_detail) {
        this.main_menu_detail = main_menu_detail;
    }

    public String getMain_menu_picture() {
        return main_menu_picture;
    }

    public void setMain_menu_picture(String main_menu_picture) {
        this.main_menu_picture = main_menu_picture;
    }

    public String getSub_menu_id() {
        return sub_menu_id;
    }

    public void setSub_menu_id(String sub_menu_id) {
        this.sub_menu_id = sub_menu_id;
    }

    public String getSub_menu_name() {
        return sub_menu_name;
    }

    public void setSub_menu_name(String sub_menu_name) {
        this.sub_menu_name = sub_menu_name;
    }

    public String getSub_menu_price() {
        return sub_menu_price;
    }

    public void setSub_menu_price(String sub_menu_price) {
        this.sub_menu_price = sub_menu_price;
    }

    public String getSub_menu_detail() {
        return sub_menu_detail;
    }

    public void setSub_menu_detail(String sub_menu_detail) {
        this.sub_menu_detail = sub_menu_detail;
    }

    public String getSub_menu_picture() {
        return sub_menu_picture;
    }

    public void setSub_menu_picture(String sub_menu_picture) {
        this.sub_menu_picture = sub_menu_picture;
    }
}
