/*
 * Declares one no-argument callback, modifyFragmentContent, for changing a fragment's content.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnUpdateFragmentContent {
    void modifyFragmentContent();
}
