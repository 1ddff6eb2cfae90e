/*
 * Declares one callback that receives the int position of a main-menu click.
 */
package com.dradetro.pakguidesapp.interfaces;

public interface OnClickMainMenu {
    void clickMainMenu(int position);
}
