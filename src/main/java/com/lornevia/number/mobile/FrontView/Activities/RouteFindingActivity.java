package com.lornevia.number.mobile.FrontView.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hands the route to the maps app, in the link style ShareLocationActivity uses.
 */
public class RouteFindingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects a "bundle" extra holding doubles "clat", "clong" (the start) and "lat", "lng".
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String route = "http://maps.google.com/maps?saddr=" + bundle.getDouble("clat") + "," + bundle.getDouble("clong")
                + "&daddr=" + bundle.getDouble("lat") + "," + bundle.getDouble("lng");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(route)));
        finish();
    }
}
