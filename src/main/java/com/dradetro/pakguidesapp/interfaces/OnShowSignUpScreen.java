/*
 * Declares one no-argument callback for showing the sign-up screen.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnShowSignUpScreen {
    void showSignUpScreen();
}
