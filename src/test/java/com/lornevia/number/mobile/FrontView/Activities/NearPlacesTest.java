/*
 * Runs the nearby-places screen against a local places service, started as a separate Java process
 * once for the whole class. A tap on a type must show the spinner and then, once the worker
 * thread's answer is posted, a NearPlaceDialog. The test checks the places listed, their order,
 * the route a card starts, and the no-place text when nothing is found for a type.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornevia.number.mobile.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class NearPlacesTest {
    private static Process placesService;

    /** The places service replacement from stubs/places, on the port that res/values/strings.xml names. */
    @BeforeClass
    public static void startPlacesService() throws Exception {
        // Runs a single-file Java source with the same Java runtime that runs the tests.
        placesService = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/places/PlacesServer.java").start();
        // Polls the port up to 150 times, 200 ms apart, so for about 30 seconds, and returns as
        // soon as a connection succeeds; after that, fail stops the whole class.
        for (int i = 0; i < 150; i++) {
            try (Socket up = new Socket("localhost", 8089)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(200);
            }
        }
        fail("the places service did not start");
    }

    @AfterClass
    public static void stopPlacesService() {
        // Stops the service process so it does not outlive the test run.
        placesService.destroy();
    }

    private RecyclerViewAdapterforPlaces.PlaceTypeViewHolder card(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerViewAdapterforPlaces.PlaceTypeViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Taps the place type and waits for the places service's answer. */
    private NearPlaceDialog tapType(NearPlacesActivity activity, int position) throws InterruptedException {
        // Remembered so the loop below can tell when a new dialog has appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        card(activity.findViewById(R.id.place_types), position).cv.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        // Waits up to 200 rounds of 50 ms, about 10 seconds; each round idles the main looper so
        // the worker's posted UI step can run and show the dialog.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        return (NearPlaceDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void tappedTypeListsPlacesWithinReachNearestFirstOrNoPlaceText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        // Sets the cached GPS fix that loadPlaces reads, so the search is centred on it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
        NearPlacesActivity activity = Robolectric.buildActivity(NearPlacesActivity.class).setup().get();

        NearPlaceDialog atms = tapType(activity, 0);
        assertEquals(View.INVISIBLE, atms.findViewById(R.id.noplace).getVisibility());
        RecyclerView found = atms.findViewById(R.id.rv1);
        // Tapping position 0, ATM, finds two places, listed with the nearer one first.
        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals("MG Road ATM", card(found, 0).placeTypeName.getText().toString());
        assertEquals("Station Road ATM", card(found, 1).placeTypeName.getText().toString());

        // The play button on a found place starts a route from the current fix to that place's
        // coordinates.
        card(found, 0).play.performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteFindingActivity.class.getName(), route.getComponent().getClassName());
        Bundle bundle = route.getBundleExtra("bundle");
        assertEquals("12.9716,77.5946 -> 12.972,77.595", bundle.getDouble("clat") + "," + bundle.getDouble("clong")
                + " -> " + bundle.getDouble("lat") + "," + bundle.getDouble("lng"));
        atms.dismiss();

        // Position 2 is Police; its dialog is a new one, and it shows the no-place text.
        NearPlaceDialog police = tapType(activity, 2);
        assertTrue(police != atms);
        assertEquals(View.VISIBLE, police.findViewById(R.id.noplace).getVisibility());
    }
}
