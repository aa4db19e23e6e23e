/*
 * Completion callback with one method, plus a shared NO_OP instance whose onDone does nothing.
 */
package com.calravik.retail.android.internal.beacon;

public interface Callback {

    /**
     * A no-op implementation.
     */
    Callback NO_OP = new Callback() {
        @Override
        public void onDone() {
        }
    };

    void onDone();
}
