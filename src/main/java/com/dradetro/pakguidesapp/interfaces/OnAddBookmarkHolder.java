/*
 * Declares one callback that receives a list position for adding a bookmark.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnAddBookmarkHolder {
    void addBookmark(int position);
}
