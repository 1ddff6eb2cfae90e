/*
 * Pairs an int icon value with a title string for one drawer item. Both are set by the constructor
 * and can be replaced through setters, with no checks.
 */
package com.dradetro.pakguidesapp.models;

public class NavDrawerItems {

    private int icon;
    private String title_name;

    public NavDrawerItems(int icon, String title_name) {
        this.icon = icon;
        this.title_name = title_name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }
}
