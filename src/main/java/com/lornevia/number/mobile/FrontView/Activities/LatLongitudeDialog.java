/*
 * Shows the string given to the constructor in a title-less dialog, and closes the dialog when its
 * OK button is tapped.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lornevia.number.mobile.R;

/**
 * Dialog showing the coordinates of the map's centre; OK closes it.
 */
public class LatLongitudeDialog extends Dialog implements
        View.OnClickListener {

    public Button yes;
    String latLong;

    public LatLongitudeDialog(Activity a, String latLong) {
        super(a);
        this.latLong = latLong;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once the
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lat_long_dialog);
        ((TextView) findViewById(R.id.latlong)).setText(latLong);
        yes = findViewById(R.id.ok);
        yes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // OK is the only view given this listener, so any click here just closes the dialog.
        dismiss();
    }
}
