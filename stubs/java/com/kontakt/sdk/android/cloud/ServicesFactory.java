/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * It only creates services from the Retrofit it is given; it adds no caching or call adapters.
 */
package com.kontakt.sdk.android.cloud;

import retrofit2.Retrofit;

public class ServicesFactory {

	private final Retrofit retrofit;

	private ServicesFactory(Retrofit retrofit) {
		this.retrofit = retrofit;
	}

	public static ServicesFactory newInstance(Retrofit retrofit) {
		return new ServicesFactory(retrofit);
	}

	/**
	 * A new implementation of the Retrofit service interface on each call.
	 */
	public <T> T createService(Class<T> serviceClass) {
		return retrofit.create(serviceClass);
	}
}
