/*
 * Two-button dialog shown over an activity. The navigate button starts RouteFindingActivity with
 * the coordinates bundle given to the constructor, and either button closes the dialog.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lornevia.number.mobile.R;

/**
 * Dialog offering a route to a tapped marker. The bundle (clat, clong, lat, lng) is handed to
 * RouteFindingActivity under the "bundle" extra.
 */
public class NavigateDialog extends Dialog implements
        View.OnClickListener {

    /**
     * Kept as the context for building the route intent and for starting it, since the dialog
     * itself is not an activity.
     */
    public Activity c;
    public Button yes;
    public Button no;
    Bundle latLng;

    public NavigateDialog(Activity a, Bundle latLng) {
        super(a);
        this.c = a;
        this.latLng = latLng;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.navigate_dialog);
        yes = findViewById(R.id.navigate);
        no = findViewById(R.id.cancel);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navigate) {
            // For example, a bundle with clat 12.5, clong 77.25, lat 12.9 and lng 77.6 becomes a
            // route from the first pair to the second.
            Intent route = new Intent(c, RouteFindingActivity.class);
            route.putExtra("bundle", latLng);
            c.startActivity(route);
        }
        // Runs for both buttons; when navigate was tapped, it runs after the route has been
        // started.
        dismiss();
    }
}
