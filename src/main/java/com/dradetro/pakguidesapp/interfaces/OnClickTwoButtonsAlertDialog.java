/*
 * Declares positive and negative button callbacks, each told which alert tag fired.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnClickTwoButtonsAlertDialog {
    void clickPositiveDialogButton(String alert_tag);
    void clickNegativeDialogButton(String alert_tag);
}
