/*
 * Shows a Google map that follows the device's location and links it to SMS location sharing.
 * onCreate reads the launch intent's data. A link containing "request" records the sender's number
 * and loads the saved contact numbers, so the next location fix sends an SMS reply. A link
 * containing "acknowledged" parses coordinates and a stored name, and a marker is dropped there
 * once the map is ready. onMapReady installs a location listener that moves an "It's Me!" marker,
 * stores the latest coordinates in fields and sends any pending reply through sendAutoLoc. The
 * options menu switches the map type, toggles traffic using the Constants flags, or opens the
 * share screen.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lornevia.number.mobile.FrontView.permissions.PermissionUtils;
import com.lornevia.number.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers for several map and seek-bar callbacks, but only marker click and map-ready do any
 * work.
 */
public class MainMapActivity extends AppCompatActivity implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerDragListener,
        SeekBar.OnSeekBarChangeListener, OnMapReadyCallback, GoogleMap.OnMapClickListener {

    private static boolean flag = true;
    public ArrayList<Marker> mMarkerList = new ArrayList<>();
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    /**
     * Both request codes equal 1. They are told apart only by which callback receives them:
     * permission results or activity results.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private static final int PLACE_PICKER_REQUEST = 1;

    private StreetViewPanoramaFragment streetViewPanoramaFragment;
    private FloatingActionButton fabAdd;
    boolean doubleBackToExitPressedOnce = false;
    Marker lastMarker;
    private GoogleMap mMap;
    /**
     * Latest coordinates as strings, null until the first location fix or menu or FAB press;
     * onMarkerClick checks for null before parsing them.
     */
    private String mLongitude;
    private String mLatitude;
    private SQLiteDatabase myDB;
    private String StreetName = null, cityName = null;
    /**
     * Created only on a "request" launch. sendAutoLoc dereferences it, so it may run only on that
     * path, which requestPending guarantees.
     */
    private ArrayList<String> contactnumbers;
    private String number = null;
    /**
     * Set by a request link and consumed by the first location update, which sends one reply and
     * clears the flag.
     */
    private boolean requestPending = false;
    private String markername = null;
    /**
     * Hold the coordinates parsed from an acknowledged link until createMarker runs inside
     * onMapReady; after that, each location update overwrites them.
     */
    private double lat1, long1;
    /**
     * Postpones marker creation from onCreate to onMapReady, because mMap is null until then.
     */
    private boolean trackedMarkerPending;
    /**
     * When true, location updates no longer recentre the camera, so the tracked marker stays in
     * view.
     */
    private boolean acknowledge = false;
    private RecyclerView rv;
    private FloatingActionButton movingadd,nearbyadd,direcadd,street;

    public void db() {
        myDB = openOrCreateDatabase("Contacts",Context.MODE_PRIVATE,null);
        myDB.execSQL("CREATE TABLE IF NOT EXISTS Contact (name VARCHAR,number VARCHAR);");
    }

    /**
     * Collects only the number column of every Contact row into contactnumbers, which must already
     * be non-null. With an empty table, every requester gets the refusal reply.
     */
    public void fetchContacts() {
        Cursor c = myDB.rawQuery("SELECT * FROM Contact", null);
        int Column2 = c.getColumnIndex("number");


        // Check if our result was valid.
        if (c.moveToFirst()) {
            // Loop through all Results
            do {
                String number = c.getString(Column2);
                contactnumbers.add(number);
            } while(c.moveToNext());
        }
        c.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_main);


        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Current Location");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionaber));

        fabAdd = findViewById(R.id.fab_add);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the camera centre rather than the device fix, so the value follows wherever
                // the user has panned. mMap must already be set by onMapReady.
                mLatitude = "" + mMap.getCameraPosition().target.latitude;
                mLongitude = "" + mMap.getCameraPosition().target.longitude;

                LatLongitudeDialog dialog = new LatLongitudeDialog(MainMapActivity.this, "Latitude:" + mLatitude + " Longitude:" + mLongitude);
                dialog.show();
            }
        });


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady arrives asynchronously, and mMap stays null until it does.
        mapFragment.getMapAsync(this);


        if (getIntent().getData() != null) {

            String strData = getIntent().getData().toString();
            if (strData.contains("request")) {
                // The requester's number is whatever follows the last '/'; for example, a link
                // ending in "/request/12345" yields "12345".
                number = strData.substring((strData.lastIndexOf('/') + 1));
                Toast.makeText(this, "REQUESTED BY " + number, Toast.LENGTH_LONG).show();
                contactnumbers = new ArrayList<String>();
                db();
                fetchContacts();
                requestPending = true;

            } else if (strData.contains("acknowledged")) {
                acknowledge = true;
                // The link ends in "lat=<latitude>long=<longitude>"
                int a = strData.lastIndexOf('t') + 2;
                // Worked through on the tail "lat=12.5long=3.25": the last 't' is at 2, so a=4;
                // the last 'o' is at 9, so b=8 and lat="12.5"; the last '=' is at 12, so
                // lon="3.25". A value that does not parse throws NumberFormatException, which
                // nothing here catches.
                int b = strData.lastIndexOf('o') - 1;
                int c = strData.lastIndexOf('=');
                String lat = strData.substring(a, b);
                String lon = strData.substring(c + 1);
                lat1 = Double.parseDouble(lat);
                long1 = Double.parseDouble(lon);
                db();
                // db() creates only the Contact table, so PContact must already exist in this
                // database or this query throws.
                Cursor c1 = myDB.rawQuery("SELECT * FROM PContact", null);
                int Column1 = c1.getColumnIndex("name");
                int Column2 = c1.getColumnIndex("number");

                String pname = null;
                String pnum = null;
                // The loop keeps only the last row, so the title uses the last PContact entry.
                // With no rows, both values stay null and the title reads "null : null".
                if (c1.moveToFirst()) {
                    // Loop through all Results
                    do {
                        pname = c1.getString(Column1);
                        pnum = c1.getString(Column2);
                    } while(c1.moveToNext());
                }
                c1.close();
                markername = pname + " : " + pnum;
                trackedMarkerPending = true;
            }


        }

    }

    /**
     * Places a titled marker at lat1/long1 and zooms to level 16. mMap must already be assigned,
     * which is why onCreate only sets a flag.
     */
    public void createMarker(String markername) {
        Toast.makeText(this, "Location Tracked  Latitude = " + lat1 + " Longitude = " + long1, Toast.LENGTH_LONG).show();
        mMap.addMarker(new MarkerOptions().position(new LatLng(lat1, long1)).title(markername));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat1, long1), 16));
    }

    /**
     * The permission requests are asynchronous, so the SMS below is attempted at once either way.
     * A refused SEND_SMS permission ends up in the catch block and is shown as a toast.
     */
    public void sendAutoLoc(String number) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(this, 211, Manifest.permission.SEND_SMS, true);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(this, 12, Manifest.permission.READ_PHONE_STATE, true);
        }


        // This is an exact string match, so a number written differently from the stored one
        // (spaces, a country prefix) gets the refusal instead.
        if (contactnumbers.contains(number)) {
            // As in onCreate, only the last PContact row survives the loop, and it names the
            // sender in the message.
            Cursor c = myDB.rawQuery("SELECT * FROM PContact", null);
            int Column1 = c.getColumnIndex("name");
            int Column2 = c.getColumnIndex("number");

            String pname = null;
            String pnum = null;

            // Check if our result was valid.
            if (c.moveToFirst()) {
                // Loop through all Results
                do {
                    pname = c.getString(Column1);
                    pnum = c.getString(Column2);
                } while(c.moveToNext());
            }
            c.close();
            final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            try {
                telephonyManager.getSimSerialNumber();
                telephonyManager.getLine1Number();
            } catch (SecurityException ex) {
                // Phone-state permission not granted (yet); neither value goes into the message.
            }
            // The link has the same acknowledged/lat=…long=… shape that onCreate parses on the
            // receiving phone. mLatitude and mLongitude hold the fix the location listener has
            // just stored.
            String msg = "Tracked Location of " + pname + " : " + pnum + " : \nhttp://locationtracker.example/url/acknowledged/lat=" + mLatitude + "long=" + mLongitude;
            try {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(number, null, msg, null, null);
                Toast.makeText(this, "Location Shared to " + number, Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(this, ex.getMessage().toString(),
                        Toast.LENGTH_LONG).show();
                ex.printStackTrace();

            }
        } else {
            // Unknown numbers still receive an SMS, but with a refusal instead of coordinates.
            String msg = "You are not my trusted contact";
            {
                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(number, null, msg, null, null);
                } catch (Exception ex) {
                    Toast.makeText(this, ex.getMessage().toString(),
                            Toast.LENGTH_LONG).show();
                    ex.printStackTrace();

                }
                Toast.makeText(this, "Location Not Shared to " + number, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a successful pick, a new picker opens bounded to the single picked point, so each
        // successful result leads straight to another picker.
        if (requestCode == PLACE_PICKER_REQUEST
                && resultCode == RESULT_OK) {

            final Place place = PlacePicker.getPlace(this, data);
            CharSequence name = place.getName();
            CharSequence address = place.getAddress();
            String attributions = (String) place.getAttributions();
            try {

                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                builder.setLatLngBounds(new LatLngBounds(place.getLatLng(), place.getLatLng()));
                Intent intent = builder.build(this);
                startActivityForResult(intent, PLACE_PICKER_REQUEST);
            } catch (GooglePlayServicesRepairableException
                    | GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }
        } else {
            // Any other request code is passed to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From here on mMap is non-null; everything that calls it earlier depends on this having
        // run.
        mMap = googleMap;

        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(this);

        // Without permission this only sends a request; location updates begin once
        // onRequestPermissionsResult calls it again after a grant.
        enableMyLocation();

        // Fires on each fix of the my-location layer, so nothing arrives until
        // setMyLocationEnabled(true) has run.
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {

            @Override
            public void onMyLocationChange(final Location location) {


                Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
                List<Address> addresses;
                try {
                    // Geocoder failures and empty results are swallowed, so StreetName and
                    // cityName keep their earlier values (null before any success); StreetName is
                    // passed to the share screen.
                    addresses = gcd.getFromLocation(location.getLatitude(),
                            location.getLongitude(), 1);
                    if (addresses.size() > 0) {
                        StreetName = addresses.get(0).getThoroughfare();
                        cityName = addresses.get(0).getLocality();
                    }


                } catch (Exception e) {
                }

                // Removing the previous marker keeps a single "It's Me!" marker on the map.
                if (lastMarker != null) lastMarker.remove();
                lastMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).title("It's Me!"));

                lat1 = location.getLatitude();
                long1 = location.getLongitude();
                mLatitude = "" + location.getLatitude();
                mLongitude = "" + location.getLongitude();

                if (requestPending) {
                    // mLatitude was assigned just above, so this loop body never runs and the
                    // reply uses the fix already in hand.
                    while (mLatitude == null) {
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lat1 = location.getLatitude();
                                long1 = location.getLongitude();
                                mLatitude = "" + location.getLatitude();
                                mLongitude = "" + location.getLongitude();
                            }
                        }, 500);
                    }
                    sendAutoLoc(number);
                    // Cleared after sending, so later fixes do not text the requester again.
                    requestPending = false;


                }

                // After an acknowledged link, the camera stays on the tracked marker instead of
                // following the device.
                if (mMap != null && !acknowledge) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                                    location.getLongitude()),
                            16));
                }

            }
        });

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);


        // Reapplies the traffic setting kept in the static Constants field, which outlives this
        // activity. Any value other than 0 or 1 leaves the map's default.
        if (Constants.traffic_flag == 1)
            mMap.setTrafficEnabled(true);
        else if (Constants.traffic_flag == 0)
            mMap.setTrafficEnabled(false);

        // Creates the marker postponed from an acknowledged link, now that mMap exists.
        if (trackedMarkerPending) {
            createMarker(markername);
            trackedMarkerPending = false;
        }



    }

    private void enableMyLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (mMap != null) {
            mMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1 with a granted first result re-enables location; the codes 211 and 12 used
        // in sendAutoLoc get no follow-up here.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableMyLocation();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onMapClick(LatLng latLng) {


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.base, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        int id = item.getItemId();

        if (id == R.id.action_search) {
            // map_flag 0 sets the normal type and stores 1, and 1 sets satellite and stores 0. The
            // flag starts at 0 and the map starts normal, so the first press keeps the normal map
            // and only the second shows satellite.
            if (Constants.map_flag == 0) {
                item.setIcon(getResources().getDrawable(R.drawable.sattilite));
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                Constants.map_flag = 1;
                b = true;
            } else if (Constants.map_flag == 1) {
                item.setIcon(getResources().getDrawable(R.drawable.normal_map));
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                Constants.map_flag = 0;
                b = true;
            }


        } else if (id == R.id.shareloc) {
            // Shares the camera centre rather than the device fix. StreetName may still be null if
            // no geocode has succeeded.
            mLatitude = "" + mMap.getCameraPosition().target.latitude;
            mLongitude = "" + mMap.getCameraPosition().target.longitude;
            Bundle loc = new Bundle();
            loc.putString("lat", "" + mLatitude);
            loc.putString("long", "" + mLongitude);
            loc.putString("name", StreetName);
            Intent location = new Intent(this, ShareLocationActivity.class);
            location.putExtra("bund", loc);
            startActivity(location);
            b = true;


        } else if (id == R.id.livetraffic) {

            // The checked state is used in reverse: a checked item turns traffic on and is then
            // unchecked, so the next press turns traffic off. The starting state comes from the
            // menu resource.
            if (item.isChecked()) {
                Constants.traffic_flag = 1;
                Toast.makeText(getApplicationContext(), " Live Traffic On", Toast.LENGTH_LONG).show();
                item.setTitle("Live Traffic On");
                item.setChecked(false);
                mMap.setTrafficEnabled(true);
            } else {
                Constants.traffic_flag = 0;
                Toast.makeText(getApplicationContext(), " Live Traffic Off", Toast.LENGTH_LONG).show();
                item.setTitle("Live Traffic Off");
                item.setChecked(true);
                mMap.setTrafficEnabled(false);
            }

            b = true;

        } else b = super.onOptionsItemSelected(item);

        return b;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // No location fix yet, so no start for a route: the map shows the marker's title instead.
        if (mLatitude == null) return false;
        // clat and clong are whichever coordinates were stored last (device fix or camera centre),
        // and lat and lng are the tapped marker; NavigateDialog receives both.
        Bundle mBundle = new Bundle();
        mBundle.putDouble("clat", Double.parseDouble(mLatitude));
        mBundle.putDouble("clong", Double.parseDouble(mLongitude));
        mBundle.putDouble("lat", marker.getPosition().latitude);
        mBundle.putDouble("lng", marker.getPosition().longitude);
        NavigateDialog dialog = new NavigateDialog(MainMapActivity.this, mBundle);
        dialog.show();
        // Returning true consumes the tap, so the map's default marker behaviour does not also
        // run.
        return true;
    }
}
