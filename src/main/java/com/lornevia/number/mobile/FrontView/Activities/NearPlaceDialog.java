/*
 * Shows a title-less dialog that lists nearby places, or a no-places message when the list is
 * empty. The caller passes the found places and the current position. onCreate hands both to a
 * places adapter in mode 999, which shows each row's route button and passes the position on to
 * route finding. The cancel button only dismisses the dialog.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lornevia.number.mobile.R;

import java.util.List;

public class NearPlaceDialog extends Dialog implements
        View.OnClickListener {

    public Activity c;
    public Dialog d;
    public Button yes;
    public Button no;
    String placeName;
    TextView noPlaceText;
    double lat=0.0;
    double lng=0.0;
    List<PlaceData> placeFound;
    private RecyclerView placesList;

    /**
     * The list is kept by reference and must be non-null before onCreate runs, because onCreate
     * calls size() on it.
     */
    public NearPlaceDialog(Activity a, List<PlaceData> place,double curlat,double curlng) {
        super(a);
        this.c = a;
        placeFound=place;
        lat=curlat;
        lng=curlng;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.near_places_dialog);
        noPlaceText = findViewById(R.id.noplace);
        noPlaceText.setVisibility(View.VISIBLE);
        no = findViewById(R.id.cancel);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The message starts out visible and is hidden only here. An empty list therefore leaves
        // the message showing and gives the RecyclerView no adapter.
        if (placeFound.size() != 0) {
            noPlaceText.setVisibility(View.INVISIBLE);
            placesList = findViewById(R.id.rv1);
            LinearLayoutManager llm = new LinearLayoutManager(c.getApplicationContext());
            placesList.setLayoutManager(llm);

            // Mode 999 makes each row show its route button. This constructor also writes lat and
            // lng into static fields that every place adapter shares.
            RecyclerViewAdapterforPlaces adapter = new RecyclerViewAdapterforPlaces(placeFound, c, 999,lat,lng);
            placesList.setAdapter(adapter);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }
}
