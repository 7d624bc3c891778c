/*
 * Callback contract that reports which attachment option was picked from a menu, with one method
 * per option.
 */
package com.dordarex.spikachatmodule.view.menu;

public interface OnMenuButtonsListener
{
    void onCameraClicked();
    void onGalleryClicked();
    void onFileClicked();
    void onContactClicked();
    void onLocationClicked();
    void onVideoClicked();
    void onAudioClicked();
}
