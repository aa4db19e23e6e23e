// Stand-in for the Play services Awareness API, which no registry serves: this phone lacks the API.
package com.google.android.gms.awareness;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;


/**
 * A GoogleApi, so GoogleApiAvailability.checkApiAvailability accepts it. Its client cannot connect
 * (no Play services), so the availability check fails, and fence updates fail with API_NOT_CONNECTED.
 */
public class FenceClient extends GoogleApi<Api.ApiOptions.NoOptions> {
    private static final Api.ClientKey<UnavailableClient> CLIENT_KEY = new Api.ClientKey<UnavailableClient>();

    private static final Api.AbstractClientBuilder<UnavailableClient, Api.ApiOptions.NoOptions> CLIENT_BUILDER =
            new Api.AbstractClientBuilder<UnavailableClient, Api.ApiOptions.NoOptions>() {
                @Override
                public UnavailableClient buildClient(Context context, Looper looper, ClientSettings clientSettings,
                        Api.ApiOptions.NoOptions options, ConnectionCallbacks connectionCallbacks,
                        OnConnectionFailedListener connectionFailedListener) {
                    return new UnavailableClient(context, looper, clientSettings, connectionCallbacks,
                            connectionFailedListener);
                }
            };

    static final Api<Api.ApiOptions.NoOptions> API =
            new Api<Api.ApiOptions.NoOptions>("Awareness.API", CLIENT_BUILDER, CLIENT_KEY);

    FenceClient(Context context) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    /**
     * The request is never read, so nothing is registered or removed; the Play services client
     * would instead pass the fences to the Awareness service.
     */
    public Task<Void> updateFences(FenceUpdateRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                "Awareness API is not available on this device")));
    }

    /**
     * Client of the Play services Awareness service, which this phone does not have: a connect
     * finds no Play services and fails.
     */
    private static final class UnavailableClient extends GmsClient<IInterface> {
        UnavailableClient(Context context, Looper looper, ClientSettings clientSettings,
                ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
            super(context, looper, 0, clientSettings, connectionCallbacks, connectionFailedListener);
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return null;
        }

        @Override
        protected String getServiceDescriptor() {
            return "awareness";
        }

        @Override
        protected String getStartServiceAction() {
            return "awareness.START";
        }
    }
}
