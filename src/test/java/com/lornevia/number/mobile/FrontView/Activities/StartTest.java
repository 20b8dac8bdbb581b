/*
 * Drives the app's screens under Robolectric to check registration on the launcher screen and the
 * home menu. A shared helper opens the launcher and fills its form. ownRows reads the saved
 * contacts back as text. Each test then checks started activities, toasts and finishing state
 * through Robolectric shadows.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.lornevia.number.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String ownRows() {
        // Opens the "Contacts" database through the application context, the store the
        // registration screen writes to, and reads every PContact row.
        Cursor c = RuntimeEnvironment.getApplication().openOrCreateDatabase("Contacts", 0, null).rawQuery("SELECT * FROM PContact", null);
        // Joins the first two columns of each row as "name:number;", so Ann's row gives
        // "Ann:555123456;" and an empty table gives "".
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) rows.append(c.getString(0)).append(':').append(c.getString(1)).append(';');
        return rows.toString();
    }

    @Test
    public void launcherRegistersMatchingNumberAndOpensHome() throws Exception {
        Activity start = AppSteps.launcher();
        assertTrue(start instanceof PhoneNumber);
        AppSteps.register(start, "Ann", "555123456", "555123456");
        assertEquals("Ann:555123456;", ownRows());
        assertEquals(MaoStartActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void launcherRefusesMismatchedOrShortNumber() throws Exception {
        Activity start = AppSteps.launcher();
        AppSteps.register(start, "Ann", "555123456", "555123457");
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());
        // The numbers match but have eight digits, one fewer than the accepted number above, so
        // this attempt shows a second toast.
        AppSteps.register(start, "Ann", "55512345", "55512345");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("", ownRows());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MaoStartActivity home = Robolectric.buildActivity(MaoStartActivity.class).setup().get();
        int[] buttons = {R.id.open_map, R.id.open_contacts, R.id.open_nearby};
        Class<?>[] screens = {MainMapActivity.class, ContactsActivity.class, NearPlacesActivity.class};
        // The buttons and screens arrays pair up by index. getNextStartedActivity removes each
        // intent it returns, so each pass sees only the screen its own click opened.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
    }
}
