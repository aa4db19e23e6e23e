/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * An interface only; the project's KontaktCloud implements it.
 */
package com.kontakt.sdk.android.cloud;

import com.kontakt.sdk.android.cloud.api.ActionsApi;
import com.kontakt.sdk.android.cloud.api.ActivitiesApi;
import com.kontakt.sdk.android.cloud.api.CommandsApi;
import com.kontakt.sdk.android.cloud.api.ConfigsApi;
import com.kontakt.sdk.android.cloud.api.DevicesApi;
import com.kontakt.sdk.android.cloud.api.EventsApi;
import com.kontakt.sdk.android.cloud.api.FirmwaresApi;
import com.kontakt.sdk.android.cloud.api.ManagersApi;
import com.kontakt.sdk.android.cloud.api.NamespacesApi;
import com.kontakt.sdk.android.cloud.api.PresetsApi;
import com.kontakt.sdk.android.cloud.api.ProximitiesApi;
import com.kontakt.sdk.android.cloud.api.TriggersApi;
import com.kontakt.sdk.android.cloud.api.VenuesApi;

/**
 * Entry to the Kontakt cloud: each method hands out the API of one kind of cloud resource.
 */
public interface IKontaktCloud {

	ActionsApi actions();

	DevicesApi devices();

	VenuesApi venues();

	ConfigsApi configs();

	ManagersApi managers();

	FirmwaresApi firmwares();

	ProximitiesApi proximities();

	NamespacesApi namespaces();

	CommandsApi commands();

	EventsApi events();

	PresetsApi presets();

	TriggersApi triggers();

	ActivitiesApi activities();
}
