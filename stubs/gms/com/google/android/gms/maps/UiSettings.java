// Stand-in for Google Play services' maps (not served, and it needs the Play services app): the
// stand-in map draws no controls, so these settings change nothing.
package com.google.android.gms.maps;

public class UiSettings {
    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
