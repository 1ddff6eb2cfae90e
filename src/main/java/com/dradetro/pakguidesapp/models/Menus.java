/*
 * Holds a menu entry as strings: either a main menu name alone, or a main name with one sub-item's
 * name, detail and price. Values are stored as given and exposed through getters and setters
 * without checks.
 */
package com.dradetro.pakguidesapp.models;

public class Menus {

    private String menu_main_name, menu_sub_name, menu_sub_detail, menu_sub_price;

    /**
     * Leaves all three sub-item fields null, so getMenu_sub_name, getMenu_sub_detail and
     * getMenu_sub_price return null for objects made this way.
     */
    public Menus(String menu_main_name) {
        this.menu_main_name = menu_main_name;
    }

    public Menus(String menu_main_name, String menu_sub_name, String menu_sub_detail, String menu_sub_price) {
        this.menu_main_name = menu_main_name;
        this.menu_sub_name = menu_sub_name;
        this.menu_sub_detail = menu_sub_detail;
        this.menu_sub_price = menu_sub_price;
    }

    public String getMenu_main_name() {
        return menu_main_name;
    }

    public void setMenu_main_name(String menu_main_name) {
        this.menu_main_name = menu_main_name;
    }

    public String getMenu_sub_name() {
        return menu_sub_name;
    }

    public void setMenu_sub_name(String menu_sub_name) {
        this.menu_sub_name = menu_sub_name;
    }

    public String getMenu_sub_detail() {
        return menu_sub_detail;
    }

    public void setMenu_sub_detail(String menu_sub_detail) {
        this.menu_sub_detail = menu_sub_detail;
    }

    public String getMenu_sub_price() {
        return menu_sub_price;
    }

    public void setMenu_sub_price(String menu_sub_price) {
        this.menu_sub_price = menu_sub_price;
    }
}
