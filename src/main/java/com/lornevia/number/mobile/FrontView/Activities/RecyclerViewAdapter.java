/*
 * Lists contacts as cards and, when a card is tapped, texts that contact a request to share their
 * location. The message names the person saved in the PContact table and ends with a link built
 * from that person's number. The database handle is opened lazily at the first bind and kept in an
 * instance field, so every card's listener uses the same one. The context given to the constructor
 * serves for the database, the telephony service and the toasts.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lornevia.number.mobile.R;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.AppDataViewHolder>{
    private SQLiteDatabase myDB;
    public static class AppDataViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView name;
        TextView number;

        AppDataViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv1);
            name = itemView.findViewById(R.id.contact_name);
            number = itemView.findViewById(R.id.contact_number);

        }
    }
    ViewGroup parent;
    List<ContactData> contacts;
    Context context;
    @Override
    public RecyclerViewAdapter.AppDataViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardviewcontacts, viewGroup, false);
        AppDataViewHolder adh = new AppDataViewHolder(v);
        this.parent=viewGroup;
        return adh;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(AppDataViewHolder appDataViewHolder, final int i) {
        // The database is opened at the first bind; click listeners share that handle.
        if (myDB == null) myDB = context.openOrCreateDatabase("Contacts",Context.MODE_PRIVATE, null);
        appDataViewHolder.name.setText(contacts.get(i).getName());
        appDataViewHolder.number.setText(contacts.get(i).getPhoneNo());
        // The listener captures this bind's position i and reads contacts at that index only when
        // tapped, so the list must still hold an entry there at that time.
        appDataViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor c=myDB.rawQuery("SELECT * FROM PContact",null);
               int Column1 = c.getColumnIndex("name");
                int Column2 = c.getColumnIndex("number");
                String pname =null;
                String pnum = null;

                // Walks every row, but each pass overwrites the previous values, so only the last
                // row survives: with rows for A and then B, the message names B. With no rows,
                // pname and pnum stay null and are concatenated as the text "null".
                if (c.moveToFirst()) {
                    do {
                        pname = c.getString(Column1);
                        pnum = c.getString(Column2);

                    } while (c.moveToNext());
                }
                c.close();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    telephonyManager.getSimSerialNumber();
                    telephonyManager.getLine1Number();
                } catch (SecurityException ex) {
                    // Phone-state permission not granted (yet); neither value goes into the message.
                }
                // The recipient is the tapped contact, while pname and pnum, which appear in the
                // message text, come from the table.
                String phoneNo = contacts.get(i).getPhoneNo();

                String msg = "Share your Location to " + pname + " : " + pnum  + ": \n http://share-request.example/url/request/"+pnum;
                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    // Sends one SMS with no sent or delivery intents, so the toast only reports
                    // that the call returned, not that the message arrived.
                    smsManager.sendTextMessage(phoneNo, null, msg, null, null);
                    Toast.makeText(context, "Message Sent",
                            Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    Toast.makeText(context,ex.getMessage().toString(),
                            Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    RecyclerViewAdapter(List<ContactData> contact, Context context){
        contacts = contact;
        this.context=context;
    }

}
