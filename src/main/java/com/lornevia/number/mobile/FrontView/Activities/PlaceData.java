package com.lornevia.number.mobile.FrontView.Activities;

/**
 * A place type (mode 0 of RecyclerViewAdapterforPlaces) or a place found nearby (mode 999).
 */
public class PlaceData {
    String name;
    String type;
    int iconID;
    double latitude;
    double longitude;

    public PlaceData(String name, String type, int iconID, double latitude, double longitude) {
        this.name = name;
        this.type = type;
        this.iconID = iconID;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
