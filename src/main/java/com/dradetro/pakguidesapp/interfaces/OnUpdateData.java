/*
 * Declares one no-argument callback that asks its implementer to update data.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnUpdateData {
    void updateData();
}
