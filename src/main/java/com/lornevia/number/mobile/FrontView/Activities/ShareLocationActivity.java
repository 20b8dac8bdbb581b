/*
 * Shows a location received from the launching intent and lets the user share it as text. The
 * intent must carry a bundle under "bund" holding the strings name, lat and long. The share button
 * reads the shown coordinates back and sends them through the system chooser as a maps link.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornevia.number.mobile.R;

public class ShareLocationActivity extends AppCompatActivity {
    TextView name, lat, longi;

    ImageView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Bundle bundle = getIntent().getBundleExtra("bund");
        name = findViewById(R.id.locName1);
       getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionaber));
        name.setText(bundle.getString("name"));
        // A missing name replaces the text set just before with a placeholder.
        if(bundle.getString("name") == null){
            name.setText("Area Name Not Found");
        }
        lat = findViewById(R.id.lat1);
        lat.setText(bundle.getString("lat"));
        longi = findViewById(R.id.longi1);
        longi.setText(bundle.getString("long"));
        shareButton = findViewById(R.id.share_loc);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT,"My application name");
                    String sAux = "\nMy Location :\n\n";
                    // saddr takes the shown values exactly as they appear: lat 12.5 and long 77.6
                    // give saddr=12.5,77.6.
                    sAux += "http://maps.google.com/maps?saddr="+lat.getText().toString()+","+longi.getText().toString();
                    i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                    // The chooser lets the user pick any app that accepts plain text. Any
                    // exception while building or starting it is caught, and nothing is shown to
                    // the user.
                    startActivity(Intent.createChooser(i, "choose one"));
                }
                catch(Exception e){
                }

            }
        });

    }

}
