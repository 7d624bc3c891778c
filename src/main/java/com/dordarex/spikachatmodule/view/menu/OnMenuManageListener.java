/*
 * Callback pair telling a listener when a menu opens and when it closes.
 */
package com.dordarex.spikachatmodule.view.menu;

public interface OnMenuManageListener
{
    void onMenuOpened();
    void onMenuClosed();
}
