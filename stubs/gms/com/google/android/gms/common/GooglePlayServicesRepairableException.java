// Stand-in for Google Play services (not served): the Play services app needs an update.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
