/*
 * Declares one no-argument callback for enabling the app's required settings.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnEnableAppRequiredSettings {
    void enableAppRequiredSettings();
}
