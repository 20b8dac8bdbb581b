/*
 * Home screen with three buttons, each opening one screen: the map, the trusted contacts or the
 * nearby places. A single click handler sends all three to the right screen by view id.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lornevia.number.mobile.R;

/**
 * Home screen: opens the map, the trusted contacts and the nearby places.
 */
public class MaoStartActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mao_start);
        findViewById(R.id.open_map).setOnClickListener(this);
        findViewById(R.id.open_contacts).setOnClickListener(this);
        findViewById(R.id.open_nearby).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three registered fall through to default and do nothing. The activity
        // never finishes itself, so going back from any opened screen returns here.
        switch (v.getId()) {
            case R.id.open_map:
                startActivity(new Intent(this, MainMapActivity.class));
                break;
            case R.id.open_contacts:
                startActivity(new Intent(this, ContactsActivity.class));
                break;
            case R.id.open_nearby:
                startActivity(new Intent(this, NearPlacesActivity.class));
                break;
            default:
                break;
        }
    }
}
