/*
 * Stand-in for Google Play services Plus (com.google.android.gms.plus), which no registry serves
 * any more, written for this project from the app's calls (GoogleLoginClass): the API token to
 * add to a GoogleApiClient and the two Google+ OAuth scopes. Its client talks to no Play
 * services and no Google server: it reports itself connected once asked to connect, and offers
 * no people, account or sharing calls.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

public final class Plus {

	/** Sign-in with access to the user's Google+ circles. */
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

	/** The user's own Google+ profile. */
	public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

	private static final Api.ClientKey<PlusClient> CLIENT_KEY = new Api.ClientKey<PlusClient>();

	private static final Api.AbstractClientBuilder<PlusClient, Api.ApiOptions.NotRequiredOptions> CLIENT_BUILDER =
			new Api.AbstractClientBuilder<PlusClient, Api.ApiOptions.NotRequiredOptions>() {
				@Override
				public PlusClient buildClient(Context context, Looper looper, ClientSettings clientSettings,
						Api.ApiOptions.NotRequiredOptions options, ConnectionCallbacks connectionCallbacks,
						OnConnectionFailedListener connectionFailedListener) {
					return new PlusClient(looper, connectionCallbacks);
				}
			};

	/** Token for GoogleApiClient.Builder.addApi; the API takes no options. */
	public static final Api<Api.ApiOptions.NotRequiredOptions> API =
			new Api<Api.ApiOptions.NotRequiredOptions>("Plus.API", CLIENT_BUILDER, CLIENT_KEY);

	private Plus() {
	}

	/**
	 * The client GoogleApiClient builds for Plus.API. With no service to bind, a connect succeeds
	 * on the client's looper, after the call has returned, as a bound service would.
	 */
	private static final class PlusClient implements Api.Client {

		private final Handler handler;
		private final ConnectionCallbacks connectionCallbacks;
		private volatile boolean connecting = false;
		private volatile boolean connected = false;
		private String lastDisconnectMessage;

		PlusClient(Looper looper, ConnectionCallbacks connectionCallbacks) {
			this.handler = new Handler(looper);
			this.connectionCallbacks = connectionCallbacks;
		}

		@Override
		public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
			connecting = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!connecting) {
						return;
					}
					connecting = false;
					connected = true;
					callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
					if (connectionCallbacks != null) {
						connectionCallbacks.onConnected(null);
					}
				}
			});
		}

		@Override
		public void disconnect() {
			connecting = false;
			connected = false;
		}

		@Override
		public void disconnect(String reason) {
			lastDisconnectMessage = reason;
			disconnect();
		}

		@Override
		public boolean isConnected() {
			return connected;
		}

		@Override
		public boolean isConnecting() {
			return connecting;
		}

		@Override
		public String getLastDisconnectMessage() {
			return lastDisconnectMessage;
		}

		/** Signing out of Plus leaves nothing to clear, so it completes at once. */
		@Override
		public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
			callbacks.onSignOutComplete();
		}

		/** The Plus client needs no remote service, so it asks for none. */
		@Override
		public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
		}

		@Override
		public int getMinApkVersion() {
			return 0;
		}

		@Override
		public Intent getSignInIntent() {
			return null;
		}

		@Override
		public IBinder getServiceBrokerBinder() {
			return null;
		}

		@Override
		public String getEndpointPackageName() {
			return null;
		}

		@Override
		public Set<Scope> getScopesForConnectionlessNonSignIn() {
			return Collections.emptySet();
		}

		@Override
		public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
			writer.println(prefix + "PlusClient connected=" + connected + " connecting=" + connecting);
		}

		@Override
		public boolean providesSignIn() {
			return false;
		}

		@Override
		public boolean requiresAccount() {
			return false;
		}

		@Override
		public boolean requiresGooglePlayServices() {
			return false;
		}

		@Override
		public boolean requiresSignIn() {
			return false;
		}

		@Override
		public Feature[] getAvailableFeatures() {
			return new Feature[0];
		}

		@Override
		public Feature[] getRequiredFeatures() {
			return new Feature[0];
		}
	}
}
