/*
 * Test helpers that drive the real screens the way a user would. They reset the shared settings,
 * start activities the way Android would resolve them, fill in registration, and add a trusted
 * contact through the contact picker, backed by a fake contacts provider. addTrustedContact sets
 * PickedContact's static fields before answering the picker, because the provider reads them when
 * the screen queries the returned URI.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;

import com.lornevia.number.mobile.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** What a user does on the way to a job, through the app's own screens. */
final class AppSteps {
    /** The screens' shared settings as a newly installed app starts them. */
    static void freshInstall() {
        // These Constants fields are static and outlive any single screen, so tests reset them to
        // 0 before opening the map so they start from the same flags.
        Constants.map_flag = 0;
        Constants.traffic_flag = 0;
    }

    /** Starts the activity that the manifest resolves the intent to: the launcher or a link's filter. */
    static <T extends Activity> T start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit intent names its class directly; for any other intent, the package manager's
        // match supplies the activity class name.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Class<T> screen = (Class<T>) Class.forName(name);
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Activity launcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher entry, so the test gets whichever activity the app opens
        // with.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Fills the name, number and confirmation fields of the given screen and taps okay, as a user
     * registering would.
     */
    static void register(Activity phoneNumber, String name, String number, String confirmation) {
        ((EditText) phoneNumber.findViewById(R.id.name)).setText(name);
        ((EditText) phoneNumber.findViewById(R.id.user)).setText(number);
        ((EditText) phoneNumber.findViewById(R.id.userConfirm)).setText(confirmation);
        phoneNumber.findViewById(R.id.okay).performClick();
    }

    /** The phone's contacts app, answering the picker with one contact. */
    public static class PickedContact extends ContentProvider {
        static String name, number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single row of display name and number, whatever URI,
            // projection or selection is asked for.
            MatrixCursor row = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            row.addRow(new Object[]{name, number});
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Opens the trusted contacts, taps add and picks the contact, with the permissions that add asks
     * for granted; returns the contacts screen.
     */
    static ContactsActivity addTrustedContact(String name, String number) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        contacts.findViewById(R.id.ad).performClick();
        // The picker is never shown; the test takes the intent the screen started for a result and
        // answers it itself.
        Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(Phone.CONTENT_URI, pick.getData());
        PickedContact.name = name;
        PickedContact.number = number;
        // Registered under the authority used in the result URI below, so the screen's query of
        // that URI reaches PickedContact.
        ShadowContentResolver.registerProviderInternal("picked.contacts", new PickedContact());
        shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked.contacts/" + number)));
        return contacts;
    }
}
