/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * It carries none of the cloud's fields: nothing in the app reads a device, it only names the type
 * KontaktCloud registers a Gson adapter for.
 */
package com.kontakt.sdk.android.common.model;

public class Device {
}
