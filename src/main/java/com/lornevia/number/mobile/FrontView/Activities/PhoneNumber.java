/*
 * Collects a name and a phone number typed twice, saves them as a row of the PContact table in the
 * private Contacts database, then opens MaoStartActivity and closes this screen. db() must run
 * before the button is pressed, because the click handler uses the handle it opens.
 */
package com.lornevia.number.mobile.FrontView.Activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lornevia.number.mobile.R;

public class PhoneNumber extends AppCompatActivity {
    EditText number, numberConfirm,name;
    private SQLiteDatabase myDB = null;

    public void db()
    {
        myDB = openOrCreateDatabase("Contacts",MODE_PRIVATE, null);
        // The table has no key, so saving the same name or number again adds another row.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS PContact (name VARCHAR,number VARCHAR);");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);
        number = findViewById(R.id.user);
        numberConfirm = findViewById(R.id.userConfirm);
        name = findViewById(R.id.name);
        db();

        Button okay = findViewById(R.id.okay);

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts a number longer than 8 characters that matches the confirmation exactly:
                // "123456789" typed twice passes, while "12345678" fails on length. The name is
                // not checked and may be empty.
                if (number.getText().toString().length() > 8 && number.getText().toString().compareTo(numberConfirm.getText().toString()) == 0) {
                    myDB.execSQL("INSERT INTO PContact (name, number) VALUES (?,?);", new Object[]{name.getText().toString(), number.getText().toString()});
                    startActivity(new Intent(PhoneNumber.this, MaoStartActivity.class));
                    finish();
                } else {
                    Toast.makeText(PhoneNumber.this, "Please Enter Valid Number", Toast.LENGTH_LONG).show();
                }

            }
        });
    }
}
