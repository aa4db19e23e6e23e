// Stand-in for the Play services Nearby Messages API, which no registry serves: this phone lacks the API.
package com.google.android.gms.nearby.messages;

/** How to discover: BLE_ONLY scans Bluetooth Low Energy only. */
public class Strategy {
    static final int DISCOVERY_MODE_DEFAULT = 3;
    static final int DISCOVERY_MODE_BLE = 1;

    public static final Strategy DEFAULT = new Strategy(DISCOVERY_MODE_DEFAULT);
    public static final Strategy BLE_ONLY = new Strategy(DISCOVERY_MODE_BLE);

    final int discoveryMode;

    Strategy(int discoveryMode) {
        this.discoveryMode = discoveryMode;
    }
}
