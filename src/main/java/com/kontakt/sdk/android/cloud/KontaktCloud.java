/*
 * The client for the Kontakt REST API. The constructor builds an OkHttp client whose interceptor
 * stamps a versioned Accept header and the Api-Key on every request. It wraps that client in
 * Retrofit with a Gson converter holding custom adapters for Device, Config and Action. The same
 * Retrofit instance feeds ServicesFactory and ErrorUtils. Each accessor then wraps a service from
 * the factory in a matching API object.
 */
package com.kontakt.sdk.android.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kontakt.sdk.android.cloud.adapter.ActionTypeAdapter;
import com.kontakt.sdk.android.cloud.adapter.ConfigTypeAdapter;
import com.kontakt.sdk.android.cloud.adapter.DeviceTypeAdapter;
import com.kontakt.sdk.android.cloud.api.ActionsApi;
import com.kontakt.sdk.android.cloud.api.ActivitiesApi;
import com.kontakt.sdk.android.cloud.api.CommandsApi;
import com.kontakt.sdk.android.cloud.api.ConfigsApi;
import com.kontakt.sdk.android.cloud.api.DevicesApi;
import com.kontakt.sdk.android.cloud.api.EventsApi;
import com.kontakt.sdk.android.cloud.api.FirmwaresApi;
import com.kontakt.sdk.android.cloud.api.ManagersApi;
import com.kontakt.sdk.android.cloud.api.NamespacesApi;
import com.kontakt.sdk.android.cloud.api.NotificationsApi;
import com.kontakt.sdk.android.cloud.api.PresetsApi;
import com.kontakt.sdk.android.cloud.api.ProximitiesApi;
import com.kontakt.sdk.android.cloud.api.TriggersApi;
import com.kontakt.sdk.android.cloud.api.VenuesApi;
import com.kontakt.sdk.android.cloud.api.service.ActionsService;
import com.kontakt.sdk.android.cloud.api.service.ActivitiesService;
import com.kontakt.sdk.android.cloud.api.service.CommandsService;
import com.kontakt.sdk.android.cloud.api.service.ConfigsService;
import com.kontakt.sdk.android.cloud.api.service.DevicesService;
import com.kontakt.sdk.android.cloud.api.service.EventsService;
import com.kontakt.sdk.android.cloud.api.service.FirmwaresService;
import com.kontakt.sdk.android.cloud.api.service.ManagersService;
import com.kontakt.sdk.android.cloud.api.service.NamespacesService;
import com.kontakt.sdk.android.cloud.api.service.NotificationsService;
import com.kontakt.sdk.android.cloud.api.service.PresetsService;
import com.kontakt.sdk.android.cloud.api.service.ProximitiesService;
import com.kontakt.sdk.android.cloud.api.service.TriggersService;
import com.kontakt.sdk.android.cloud.api.service.VenuesService;
import com.kontakt.sdk.android.cloud.util.ErrorUtils;
import com.kontakt.sdk.android.common.KontaktSDK;
import com.kontakt.sdk.android.common.model.Action;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KontaktCloud implements IKontaktCloud {

    public static final String API_URL = "https://api.kontakt.io";
    /**
     * Sent as the version parameter of the Accept media type, giving
     * "application/vnd.com.kontakt+json;version=10".
     */
    public static final int API_VERSION = 10;
    private final ServicesFactory servicesFactory;

    /**
     * Takes the key from the KontaktSDK singleton, so that key must already be set; the
     * constructor's empty-key check applies to it.
     */
    public static KontaktCloud newInstance() {
        return new KontaktCloud(KontaktSDK.getInstance().getApiKey(), API_URL, API_VERSION);
    }

    public static KontaktCloud newInstance(String apiKey) {
        return new KontaktCloud(apiKey, API_URL, API_VERSION);
    }

    /**
     * Order matters: both inputs are checked first, then the HTTP client carrying the key and
     * version is built, and only then the single Retrofit that ServicesFactory and ErrorUtils
     * share.
     */
    private KontaktCloud(String apiKey, String apiUrl, int apiVersion) {
        SDKPreconditions.checkNotNullOrEmpty(apiKey, "Kontakt Cloud - empty api key.");
        SDKPreconditions.checkNotNullOrEmpty(apiUrl, "Kontakt Cloud - empty api url.");
        final Retrofit retrofit = buildRetrofit(apiUrl, buildHttpClient(apiKey, apiVersion));
        servicesFactory = ServicesFactory.newInstance(retrofit);
        // ErrorUtils receives the same Retrofit as the services, so it works with the same base
        // URL and Gson setup.
        ErrorUtils.initialize(retrofit);
    }

    /**
     * Each call builds a new ActionsApi around the service ServicesFactory returns, and every
     * accessor below follows this pattern.
     */
    @Override
    public ActionsApi actions() {
        return new ActionsApi(servicesFactory.createService(ActionsService.class));
    }

    @Override
    public DevicesApi devices() {
        return new DevicesApi(servicesFactory.createService(DevicesService.class));
    }

    @Override
    public VenuesApi venues() {
        return new VenuesApi(servicesFactory.createService(VenuesService.class));
    }

    @Override
    public ConfigsApi configs() {
        return new ConfigsApi(servicesFactory.createService(ConfigsService.class));
    }

    @Override
    public ManagersApi managers() {
        return new ManagersApi(servicesFactory.createService(ManagersService.class));
    }

    @Override
    public FirmwaresApi firmwares() {
        return new FirmwaresApi(servicesFactory.createService(FirmwaresService.class));
    }

    @Override
    public ProximitiesApi proximities() {
        return new ProximitiesApi(servicesFactory.createService(ProximitiesService.class));
    }

    @Override
    public NamespacesApi namespaces() {
        return new NamespacesApi(servicesFactory.createService(NamespacesService.class));
    }

    @Override
    public CommandsApi commands() {
        return new CommandsApi(servicesFactory.createService(CommandsService.class));
    }

    @Override
    public EventsApi events() {
        return new EventsApi(servicesFactory.createService(EventsService.class));
    }

    @Override
    public PresetsApi presets() {
        return new PresetsApi(servicesFactory.createService(PresetsService.class));
    }

    @Override
    public TriggersApi triggers() {
        return new TriggersApi(servicesFactory.createService(TriggersService.class));
    }

    @Override
    public ActivitiesApi activities() {
        return new ActivitiesApi(servicesFactory.createService(ActivitiesService.class));
    }

    /**
     * This accessor is private and not part of IKontaktCloud, so callers outside this class cannot
     * reach notifications.
     */
    private NotificationsApi notificationsApi() {
        return new NotificationsApi(servicesFactory.createService(NotificationsService.class));
    }

    private Retrofit buildRetrofit(String baseURL, OkHttpClient client) {
        // The three type adapters take over Gson conversion of Device, Config and Action. Pretty
        // printing only changes how serialized JSON is laid out.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Device.class, new DeviceTypeAdapter())
                .registerTypeAdapter(Config.class, new ConfigTypeAdapter())
                .registerTypeAdapter(Action.class, new ActionTypeAdapter())
                .setPrettyPrinting()
                .create();

        // This Gson converter handles both request bodies and response bodies for every service
        // built from this Retrofit.
        return new Retrofit.Builder()
                .baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    private OkHttpClient buildHttpClient(final String apiKey, final int apiVersion) {
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // The interceptor runs for each request made through this client, so every API call
        // carries the key and version.
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // header() replaces any value already set under the same name, so a request cannot
                // override Accept or Api-Key. The method and body are passed through unchanged.
                final Request.Builder builder = originalRequest.newBuilder()
                        .header("Accept", "application/vnd.com.kontakt+json;version=" + apiVersion)
                        .header("Api-Key", apiKey)
                        .method(originalRequest.method(), originalRequest.body());
                // The rebuilt request, not the original, is sent on down the chain.
                return chain.proceed(builder.build());
            }
        });

        return httpClientBuilder.build();
    }
}
