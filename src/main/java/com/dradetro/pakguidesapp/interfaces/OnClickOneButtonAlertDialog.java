/*
 * Declares one callback for a dialog's positive button, identified by its alert tag.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnClickOneButtonAlertDialog {
    void clickPositiveDialogButton(String alert_tag);
}
