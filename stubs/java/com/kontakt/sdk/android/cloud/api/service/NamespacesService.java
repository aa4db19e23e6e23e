/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * A Retrofit service interface with no endpoints: nothing in the app calls one, so no request of
 * the Kontakt cloud is declared.
 */
package com.kontakt.sdk.android.cloud.api.service;

public interface NamespacesService {
}
