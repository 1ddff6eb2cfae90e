/*
 * Declares one callback for showing the previous screen, taking the call_onBackPressed flag.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnShowPreviousScreen {
    void showPreviousScreen(boolean call_onBackPressed);
}
