/*
 * Declares one callback that receives a social profile picture URL to show.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnShowSocialProfilePic {
    void showSocialProfilePic(String social_pic_url);
}
