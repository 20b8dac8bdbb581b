/*
 * Checks the trusted contacts screen. A picked contact must be listed, and still listed when the
 * screen is opened again. Tapping a contact must send them an SMS asking for their location that
 * names the registered user.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.lornevia.number.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private RecyclerViewAdapter.AppDataViewHolder card(ContactsActivity contacts, int position) {
        // Runs pending main-thread work so the list has laid out its cards; before that, the
        // holder lookup can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = contacts.findViewById(R.id.rv2);
        return (RecyclerViewAdapter.AppDataViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void pickedContactIsStoredAndListed() {
        ContactsActivity contacts = AppSteps.addTrustedContact("Bob", "5550001");
        assertEquals("Bob", card(contacts, 0).name.getText().toString());
        assertEquals("5550001", card(contacts, 0).number.getText().toString());

        // A newly built activity still shows the number, so the contact was stored and not only
        // held by the first screen.
        ContactsActivity reopened = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        assertEquals("5550001", card(reopened, 0).number.getText().toString());
    }

    @Test
    public void tappedContactIsAskedByTextForTheirLocation() throws Exception {
        AppSteps.register(AppSteps.launcher(), "Ann", "555123456", "555123456");
        ContactsActivity contacts = AppSteps.addTrustedContact("Bob", "5550001");
        // Makes the shadow telephony service report the read-phone-state permission as missing
        // before the tap that sends the SMS.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        card(contacts, 0).cardView.performClick();

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550001", sms.getDestinationAddress());
        assertEquals("Share your Location to Ann : 555123456: \n http://share-request.example/url/request/555123456", sms.getText());
    }
}
