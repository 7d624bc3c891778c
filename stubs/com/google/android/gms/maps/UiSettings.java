// Stand-in for Google Play services' com.google.android.gms.maps.UiSettings: the text map has no
// toolbar to draw, so the setting is only kept.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
