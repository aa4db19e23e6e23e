/*
 * Contract that hands a boolean result to the supplied consumer.
 */
package com.calravik.retail.android.internal.trigger;

import com.calravik.retail.android.internal.util.Consumer2;

public interface BooleanCallback {
    void onResult(Consumer2<Boolean> callback);
}
