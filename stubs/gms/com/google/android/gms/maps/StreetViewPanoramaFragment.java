// Stand-in for Google Play services' street view (not served, and it needs the Play services app).
package com.google.android.gms.maps;

public class StreetViewPanoramaFragment extends android.app.Fragment {
}
