/*
 * Tests the map screen through its real entry points: opening it plainly or through incoming
 * links, feeding simulated GPS fixes, and tapping its menu, buttons and markers. Private state is
 * read by reflection, through the activity's mMap field and a markers list on that map. Results
 * are checked through sent SMS, started intents, dialogs and toasts. Each test starts from
 * freshInstall's flags with fine location granted, unless it revokes it.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lornevia.number.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * An acknowledged link carrying latitude 12.9 and longitude 77.6, which the map shows as the
     * registered user's marker.
     */
    private static final String TRACKED = "http://locationtracker.example/url/acknowledged/lat=12.9long=77.6";

    @Before
    public void locationAllowed() {
        AppSteps.freshInstall();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the map as the home screen does, or through the manifest's filter for a link. */
    private MainMapActivity openMap(String link) throws Exception {
        // A null link opens the map by class; a link goes through the manifest's filters, as an
        // incoming link would.
        MainMapActivity map = AppSteps.start(link == null ? new Intent(RuntimeEnvironment.getApplication(), MainMapActivity.class)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // Runs the work the activity posted during startup, so the test sees its settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The simulated fix goes to the GPS listeners, and idling lets their callbacks run before
        // the next assertion.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GoogleMap map(MainMapActivity activity) {
        return ReflectionHelpers.getField(activity, "mMap");
    }

    private Marker marker(MainMapActivity activity, String title) {
        // Returns the first marker with exactly that title, or null when none has it.
        for (Marker marker : ReflectionHelpers.<List<Marker>>getField(map(activity), "markers")) {
            if (marker.getTitle().equals(title)) return marker;
        }
        return null;
    }

    private void assertAt(double lat, double lng, LatLng position) {
        // A delta of 0 means the coordinates must come back exactly as they were given.
        assertEquals(lat, position.latitude, 0);
        assertEquals(lng, position.longitude, 0);
    }

    private String lastSms() {
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Joined as destination, arrow and text, so one assertion checks both the recipient and
        // the message.
        return sms.getDestinationAddress() + " <- " + sms.getText();
    }

    @Test
    public void requestIsAnsweredWithLocationOnlyForTrustedContacts() throws Exception {
        AppSteps.register(AppSteps.launcher(), "Ann", "555123456", "555123456");
        AppSteps.addTrustedContact("Bob", "5550001");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);

        // A request from a trusted number is answered only after a fix, with that fix in the
        // reply: 12.5, 77.25 gives lat=12.5long=77.25.
        openMap("http://share-request.example/url/request/5550001");
        fix(12.5, 77.25);
        assertEquals("5550001 <- Tracked Location of Ann : 555123456 : \n"
                + "http://locationtracker.example/url/acknowledged/lat=12.5long=77.25", lastSms());

        // The same request from a number that is not a trusted contact gets a refusal instead of a
        // location.
        openMap("http://share-request.example/url/request/5559999");
        fix(12.5, 77.25);
        assertEquals("5559999 <- You are not my trusted contact", lastSms());
    }

    @Test
    public void acknowledgedLinkShowsTrackedMarker() throws Exception {
        AppSteps.register(AppSteps.launcher(), "Ann", "555123456", "555123456");
        // With no fix at all, the link alone places the marker titled with the registered name and
        // number, and moves the camera there.
        MainMapActivity activity = openMap(TRACKED);
        assertAt(12.9, 77.6, marker(activity, "Ann : 555123456").getPosition());
        assertAt(12.9, 77.6, map(activity).getCameraPosition().target);
    }

    @Test
    public void locationFixesMoveOwnMarkerAndCamera() throws Exception {
        MainMapActivity activity = openMap(null);
        fix(12.5, 77.25);
        fix(12.75, 77.5);
        // Two fixes leave one marker: the own marker is moved to the latest fix, not added a
        // second time.
        assertEquals(1, ReflectionHelpers.<List<Marker>>getField(map(activity), "markers").size());
        assertAt(12.75, 77.5, marker(activity, "It's Me!").getPosition());
        assertAt(12.75, 77.5, map(activity).getCameraPosition().target);
    }

    @Test
    public void grantedLocationPermissionTurnsMyLocationOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainMapActivity activity = openMap(null);
        // With the permission denied and no rationale wanted, opening the map asks for it straight
        // away.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        fix(12.5, 77.25);
        // Fixes have no effect until the permission is granted, so no own marker exists yet.
        assertNull(activity.lastMarker);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Delivers the system's answer to the activity, using the request code it asked with.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        fix(12.5, 77.25);
        assertEquals("It's Me!", activity.lastMarker.getTitle());
    }

    @Test
    public void locationRationaleAsksOnOkAndClosesMapOnCancel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MainMapActivity asked = openMap(null);
        // When a rationale is wanted, the explanation dialog comes first, and nothing is requested
        // until OK is tapped.
        assertNull(shadowOf(asked).getLastRequestedPermission());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(asked).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(asked.isFinishing());

        // The rationale flag is still set, so the second map shows the dialog again, and
        // cancelling it must finish the map.
        MainMapActivity closed = openMap(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void menuTogglesMapTypeAndTrafficBothWays() throws Exception {
        MainMapActivity activity = openMap(null);
        // A PopupMenu supplies a Menu to inflate the activity's options into, so its items can be
        // passed to onOptionsItemSelected.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.fab_add)).getMenu();
        activity.onCreateOptionsMenu(menu);
        MenuItem type = menu.findItem(R.id.action_search);
        MenuItem traffic = menu.findItem(R.id.livetraffic);

        // From freshInstall's flags, the first tap selects the normal map and shows the satellite
        // icon; the second switches to satellite and shows the normal icon. Each icon names the
        // type the next tap chooses.
        activity.onOptionsItemSelected(type);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(activity).getMapType());
        assertEquals(R.drawable.sattilite, shadowOf(type.getIcon()).getCreatedFromResId());
        activity.onOptionsItemSelected(type);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(activity).getMapType());
        assertEquals(R.drawable.normal_map, shadowOf(type.getIcon()).getCreatedFromResId());

        // Traffic toggles the same way; the toast text starts with a space, but the item title
        // does not.
        activity.onOptionsItemSelected(traffic);
        assertTrue(map(activity).isTrafficEnabled());
        assertEquals(" Live Traffic On", ShadowToast.getTextOfLatestToast());
        assertEquals("Live Traffic On", traffic.getTitle().toString());
        activity.onOptionsItemSelected(traffic);
        assertFalse(map(activity).isTrafficEnabled());
        assertEquals(" Live Traffic Off", ShadowToast.getTextOfLatestToast());
        assertEquals("Live Traffic Off", traffic.getTitle().toString());
    }

    @Test
    public void addButtonShowsCoordinatesOfMapCentre() throws Exception {
        MainMapActivity activity = openMap(null);
        fix(12.5, 77.25);
        activity.findViewById(R.id.fab_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LatLongitudeDialog);
        // After a fix at 12.5, 77.25 the camera is centred there, and the dialog shows those
        // numbers as Latitude:x Longitude:y.
        assertEquals("Latitude:12.5 Longitude:77.25", ((TextView) dialog.findViewById(R.id.latlong)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareLocationOffersMapsLink() throws Exception {
        MainMapActivity activity = openMap(null);
        fix(12.5, 77.25);
        shadowOf(activity).clickMenuItem(R.id.shareloc);
        // Starts the activity the menu item asked for, by its component, since the test runner
        // does not start it by itself.
        ShareLocationActivity share = AppSteps.start(shadowOf(activity).getNextStartedActivity());
        // The expected fallback text means no area name was found for the fix.
        assertEquals("Area Name Not Found", ((TextView) share.findViewById(R.id.locName1)).getText().toString());
        assertEquals("12.5", ((TextView) share.findViewById(R.id.lat1)).getText().toString());
        assertEquals("77.25", ((TextView) share.findViewById(R.id.longi1)).getText().toString());

        share.findViewById(R.id.share_loc).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT; its text must end with the maps
        // link for the fix.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://maps.google.com/maps?saddr=12.5,77.25"));
    }

    @Test
    public void tappedMarkerOffersRouteToThatMarker() throws Exception {
        AppSteps.register(AppSteps.launcher(), "Ann", "555123456", "555123456");
        MainMapActivity activity = openMap(TRACKED);
        // Before any fix, the tap returns false, so the map's default marker handling still runs.
        assertFalse(activity.onMarkerClick(marker(activity, "Ann : 555123456")));
        fix(12.5, 77.25);
        // A fix that arrives after the tracked link does not pull the camera away from the tracked
        // marker.
        assertAt(12.9, 77.6, map(activity).getCameraPosition().target);

        activity.onMarkerClick(marker(activity, "Ann : 555123456"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NavigateDialog);
        dialog.findViewById(R.id.navigate).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteFindingActivity.class.getName(), route.getComponent().getClassName());
        Bundle bundle = route.getBundleExtra("bundle");
        // The route starts at the own fix and ends at the tapped marker's position.
        assertEquals("12.5,77.25 -> 12.9,77.6", bundle.getDouble("clat") + "," + bundle.getDouble("clong")
                + " -> " + bundle.getDouble("lat") + "," + bundle.getDouble("lng"));
        // Navigate both starts the route and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void routeIsHandedToMapsApp() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putDouble("clat", 12.5);
        bundle.putDouble("clong", 77.25);
        bundle.putDouble("lat", 12.9);
        bundle.putDouble("lng", 77.6);
        RouteFindingActivity route = Robolectric.buildActivity(RouteFindingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouteFindingActivity.class).putExtra("bundle", bundle)).setup().get();
        Intent maps = shadowOf(route).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The bundle's four doubles become the saddr and daddr pairs, in that order.
        assertEquals("http://maps.google.com/maps?saddr=12.5,77.25&daddr=12.9,77.6", maps.getDataString());
    }
}
