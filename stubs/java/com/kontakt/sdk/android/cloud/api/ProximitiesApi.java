/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * It wraps the Retrofit service KontaktCloud makes for it; the service declares no endpoints, so
 * this wrapper offers no requests.
 */
package com.kontakt.sdk.android.cloud.api;

import com.kontakt.sdk.android.cloud.api.service.ProximitiesService;

public class ProximitiesApi {

	private final ProximitiesService proximitiesService;

	public ProximitiesApi(ProximitiesService proximitiesService) {
		this.proximitiesService = proximitiesService;
	}
}
