/*
 * Static fields shared across this package; the map screen reads and toggles traffic_flag and
 * map_flag.
 */
package com.lornevia.number.mobile.FrontView.Activities;

public class Constants {

    static int traffic_flag = 0 ;
    static double latitude = 0.0;
    static double longitude = 0.0;
    static String type = "type";
    static int map_flag = 0;
    static String phSrc = "";

}
