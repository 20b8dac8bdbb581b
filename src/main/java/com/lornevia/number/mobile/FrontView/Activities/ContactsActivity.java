/*
 * Keeps a list of saved contacts in a private SQLite database and shows them in a RecyclerView. On
 * creation it opens or creates the Contact table, loads every row into contacts and binds an
 * adapter, while a button opens the system phone-number picker. When the picker returns,
 * onActivityResult inserts the chosen name and number, then reloads the whole table into a fresh
 * list and a fresh adapter. The map screen opens the same database name and table schema and reads
 * its numbers.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lornevia.number.mobile.FrontView.permissions.PermissionUtils;
import com.lornevia.number.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list shows every row of the Contact table and grows by one row for each successful pick.
 */
public class ContactsActivity extends AppCompatActivity {
    /**
     * fetchContacts only appends to this list, so it must be new or empty before each load or rows
     * would repeat.
     */
    List<ContactData> contacts;
    RecyclerView rv;
    private SQLiteDatabase myDB;
    /**
     * Kept as a field so the finally block in onActivityResult can close it on both success and
     * failure.
     */
    private Cursor cursor;
    private String name1;
    Button add;


    public void db() {
        // Uses the same database name and schema as the map screen, so numbers saved here are the
        // ones it checks requesters against.
        myDB = openOrCreateDatabase("Contacts",Context.MODE_PRIVATE,null);
        myDB.execSQL("CREATE TABLE IF NOT EXISTS Contact (name VARCHAR,number VARCHAR);");
    }

    /**
     * Appends one ContactData per Contact row, in the order the query returns them. It needs db()
     * to have run and contacts to be non-null. An empty table leaves the list unchanged, because
     * moveToFirst returns false.
     */
    public void fetchContacts(){
        Cursor c = myDB.rawQuery("SELECT * FROM Contact", null);
        int Column1 = c.getColumnIndex("name");
        int Column2 = c.getColumnIndex("number");


        // Check if our result was valid.
        if (c.moveToFirst()) {
            // Loop through all Results
            do {
                String name = c.getString(Column1);
                String number = c.getString(Column2);
                contacts.add(new ContactData(name,number));
            } while(c.moveToNext());
        }
        c.close();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_all);
        db();

        // The list has to exist before fetchContacts fills it.
        contacts = new ArrayList<>();
        fetchContacts();
        rv=findViewById(R.id.rv2);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(llm);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        RecyclerViewAdapter adapter = new RecyclerViewAdapter(contacts,getApplicationContext());
        rv.setAdapter(adapter);

        add = findViewById(R.id.ad);


        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent contactPickerIntent = new Intent( Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                // Request code 1 is the one onActivityResult matches to store the picked contact.
                startActivityForResult(contactPickerIntent, 1);
                Toast.makeText(ContactsActivity.this,"this",Toast.LENGTH_SHORT).show();


                // Each missing permission gets its own request, with codes 2, 21 and 112. This
                // class has no handler that acts on those results.
                if (ContextCompat.checkSelfPermission(ContactsActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestPermission(ContactsActivity.this, 2, Manifest.permission.READ_CONTACTS, true);
                }

                if (ContextCompat.checkSelfPermission(ContactsActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestPermission(ContactsActivity.this, 21, Manifest.permission.SEND_SMS, true);
                }

                if (ContextCompat.checkSelfPermission(ContactsActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestPermission(ContactsActivity.this, 112, Manifest.permission.READ_PHONE_STATE, true);
                }


            }
        });

    }





    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // check whether the result is ok
        if (requestCode == 1 && resultCode == RESULT_OK) {

        // Get the URI that points to the selected contact
            try {
                // If data, its URI or the cursor is null, the exception is caught below and only
                // printed, so nothing is inserted.
                Uri uri = data.getData();
                cursor = getContentResolver().query(uri, null, null, null, null);
                cursor.moveToFirst();

                // The picker was opened on the Phone content URI, so the returned row carries both
                // the number and the display name.
                int phoneIndex =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                int nameIndex =
                        cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                String phoneNo = cursor.getString(phoneIndex);
                String name = cursor.getString(nameIndex);

                // Bound arguments keep quotes in a name from breaking the statement. Picking the
                // same contact twice stores a second identical row, since the table has no unique
                // constraint.
                myDB.execSQL("INSERT INTO Contact (name, number) VALUES (?, ?);", new Object[]{name, phoneNo});
                Toast.makeText(this,name+"added to Trusted Contacts Successfully",Toast.LENGTH_LONG).show();

                // The list and adapter are replaced rather than updated: fetchContacts re-reads
                // every row, so appending to the old list would show each entry twice.
                contacts = new ArrayList<>();
                fetchContacts();
                RecyclerViewAdapter adapter = new RecyclerViewAdapter(contacts,getApplicationContext());
                rv.setAdapter(adapter);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the picker cursor on both success and failure; the field keeps the closed
                // cursor afterwards.
                if (cursor != null) cursor.close();
            }
        }

    }
    }
