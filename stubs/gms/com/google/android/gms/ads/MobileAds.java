// Stand-in for Google Play services' ads (not served, and it needs the Play services app): no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
