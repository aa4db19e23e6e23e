/*
 * Answers questions about the active network through ConnectivityManager, which is fetched from
 * the Context on each call.
 */
package com.calravik.retail.android.internal.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.calravik.retail.android.internal.core.NetworkState;

public final class AndroidNetworkState implements NetworkState {
    private final Context context;

    public AndroidNetworkState(Context context) {
        this.context = context;
    }

    @Override public String getNetworkType() {
        @SuppressWarnings("deprecation")
        NetworkInfo activeNetworkInfo = getConnectivityManager().getActiveNetworkInfo();
        // With no active network, the type is the literal NONE rather than null.
        return activeNetworkInfo != null ? activeNetworkInfo.getTypeName() : "NONE";
    }

    @Override public boolean isMetered() {
        // Below API 16 the metered check is never called and the network is reported as metered.
        if (Build.VERSION.SDK_INT >= 16) {
            return getConnectivityManager().isActiveNetworkMetered();
        } else {
            return true;
        }
    }

    @Override public boolean isRoaming() {
        @SuppressWarnings("deprecation")
        NetworkInfo activeNetworkInfo = getConnectivityManager().getActiveNetworkInfo();
        // When there is no active network, it is reported as not roaming.
        return activeNetworkInfo != null && activeNetworkInfo.isRoaming();
    }

    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
