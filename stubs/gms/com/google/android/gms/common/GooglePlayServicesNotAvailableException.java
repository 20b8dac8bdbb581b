// Stand-in for Google Play services (not served): thrown where only the Play services app could help.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
