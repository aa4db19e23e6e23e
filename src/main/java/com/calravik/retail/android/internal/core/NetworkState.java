package com.calravik.retail.android.internal.core;

/**
 * The device's current network connection.
 */
public interface NetworkState {

    String getNetworkType();

    boolean isMetered();

    boolean isRoaming();
}
