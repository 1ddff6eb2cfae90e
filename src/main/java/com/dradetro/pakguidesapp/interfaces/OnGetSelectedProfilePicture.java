/*
 * Declares one method that returns the selected profile picture as a string.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnGetSelectedProfilePicture {
    String getSelectedProfilePicture();
}
