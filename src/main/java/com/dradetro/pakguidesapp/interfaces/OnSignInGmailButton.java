/*
 * Declares one no-argument callback for a Gmail sign-in button press.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnSignInGmailButton {
    void signInGmailButton();
}
