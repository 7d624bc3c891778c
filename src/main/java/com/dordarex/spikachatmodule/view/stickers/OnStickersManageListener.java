/*
 * Callback pair telling a listener when the stickers panel opens and when it closes.
 */
package com.dordarex.spikachatmodule.view.stickers;

public interface OnStickersManageListener
{
    void onStickersOpened();
    void onStickersClosed();
}
