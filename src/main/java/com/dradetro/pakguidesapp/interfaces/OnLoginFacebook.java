/*
 * Declares one no-argument callback that starts a Facebook login.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnLoginFacebook {
    void loginFacebook();
}
