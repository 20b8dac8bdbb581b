/*
 * Shows a fixed list of five place types and, when asked, searches the places service for the
 * chosen type around the device. loadPlaces reads the type and position from the shared Constants
 * fields and builds the query on the main thread. It then fetches and parses the JSON on a worker
 * thread, and hides the spinner and opens NearPlaceDialog back on the main thread. The place-type
 * entries carry zero coordinates; only their label, type key and icon are used.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.lornevia.number.mobile.FrontView.permissions.PermissionUtils;
import com.lornevia.number.mobile.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Lists place types. A tapped type (Constants.type) is searched near the current position with
 * the places service, and the places found are shown in NearPlaceDialog.
 */
public class NearPlacesActivity extends AppCompatActivity {
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Search radius sent as the radius parameter, in metres, so 5000 means 5 km around the
     * position.
     */
    private static final int RADIUS_METERS = 5000;

    List<PlaceData> placeTypes;
    ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_places);
        loading = findViewById(R.id.loading);

        placeTypes = new ArrayList<>();
        placeTypes.add(new PlaceData("ATM", "atm", R.drawable.ic_atm, 0.0, 0.0));
        placeTypes.add(new PlaceData("Hospital", "hospital", R.drawable.ic_hospital, 0.0, 0.0));
        placeTypes.add(new PlaceData("Police", "police", R.drawable.ic_police, 0.0, 0.0));
        placeTypes.add(new PlaceData("Restaurant", "restaurant", R.drawable.ic_restaurant, 0.0, 0.0));
        placeTypes.add(new PlaceData("Gas Station", "gas_station", R.drawable.ic_gas_station, 0.0, 0.0));

        RecyclerView rv = findViewById(R.id.place_types);
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rv.setAdapter(new RecyclerViewAdapterforPlaces(placeTypes, this));

        // Without the permission, loadPlaces skips the GPS read and searches around whatever
        // Constants already holds. Passing true means that cancelling the explanation dialog
        // closes this screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, true);
        }
    }

    /**
     * Shows the spinner. The UI step in loadPlaces hides it again once the search has ended,
     * whether or not it succeeded.
     */
    public void viewVisibility() {
        loading.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the places service, off the main thread, for places of Constants.type near the device's
     * last known position; shows them on the main thread.
     */
    public void loadPlaces() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Only the GPS provider's cached fix is read; when there is none, the coordinates
            // already in Constants are used unchanged.
            Location last = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                Constants.latitude = last.getLatitude();
                Constants.longitude = last.getLongitude();
            }
        }
        final String type = Constants.type;
        int icon = 0;
        // Takes the icon of the matching type so the places found show it. If no type matches, the
        // icon stays 0.
        for (PlaceData placeType : placeTypes) {
            if (placeType.type.equals(type)) icon = placeType.iconID;
        }
        final int iconID = icon;
        // For example, at 12.9716,77.5946 with type atm, the query ends in
        // ?location=12.9716,77.5946&radius=5000&type=atm.
        final String query = getString(R.string.places_url) + "?location=" + Constants.latitude + "," + Constants.longitude
                + "&radius=" + RADIUS_METERS + "&type=" + type;

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PlaceData> places = new ArrayList<>();
                try {
                    // The \A delimiter makes next() return the whole response body as a single
                    // token.
                    Scanner answer = new Scanner(new URL(query).openStream(), "UTF-8").useDelimiter("\\A");
                    JSONArray results = new JSONObject(answer.next()).getJSONArray("results");
                    answer.close();
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject place = results.getJSONObject(i);
                        JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
                        places.add(new PlaceData(place.getString("name"), type, iconID, location.getDouble("lat"), location.getDouble("lng")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Views may only be changed on the main thread, so hiding the spinner and showing
                // the dialog are posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);
                        new NearPlaceDialog(NearPlacesActivity.this, places, Constants.latitude, Constants.longitude).show();
                    }
                });
            }
        }).start();
    }
}
