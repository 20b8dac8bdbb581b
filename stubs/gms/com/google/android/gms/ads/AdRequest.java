// Stand-in for Google Play services' ads (not served, and it needs the Play services app): no ads.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
