/*
 * Callback TrendingScreen implements to receive the list position of a bookmark tap.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnAddBookmarkRecycler {
    void addBookmark(int position);
}
