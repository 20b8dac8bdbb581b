package com.lornevia.number.mobile.FrontView.Activities;

/**
 * A trusted contact's name and phone number, as stored in the Contact table.
 */
public class ContactData {
    private String name;
    private String phoneNo;

    public ContactData(String name, String phoneNo) {
        this.name = name;
        this.phoneNo = phoneNo;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }
}
