// Stand-in for the Play services Awareness API, which no registry serves: this phone lacks the API.
package com.google.android.gms.awareness.fence;

import android.content.Intent;

/** State of a fence as carried by its broadcast. */
public class FenceState {
    public static final int UNKNOWN = 0;
    public static final int FALSE = 1;
    public static final int TRUE = 2;

    private final int currentState;

    FenceState(int currentState) {
        this.currentState = currentState;
    }

    /** No fence is ever registered on this phone, so no broadcast carries a known state. */
    public static FenceState extract(Intent intent) {
        return new FenceState(UNKNOWN);
    }

    public int getCurrentState() {
        return currentState;
    }
}
