/*
 * Contract that dispatches a LocationListener2 together with an optional debug trace.
 */
package com.calravik.retail.android.internal.trigger;

import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Optional;

public interface Dispatcher {
    void dispatch(LocationListener2 listener, Optional<DebugRecord> trace);
}
