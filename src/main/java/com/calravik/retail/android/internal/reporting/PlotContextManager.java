package com.calravik.retail.android.internal.reporting;

import android.content.Intent;

import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Optional;

public interface PlotContextManager extends PlotContextCalls {
    Optional<DebugRecord> createNamedContext(ContextRequest request,
                                             String name,
                                             Class<?> caller);

    /**
     * @param request specific request type to be recorded
     * @param caller  caller of the context type
     */
    Optional<DebugRecord> createContext(ContextRequest request,
                                        Class<?> caller);

    /**
     * @param broadcast target broadcast to put a context on
     * @param context   context to be retained
     */
    void attachContext(Intent broadcast, Optional<DebugRecord> context);

    /**
     * @param data intent to be parsed for context.
     */
    Optional<DebugRecord> findContext(Intent data);

    /**
     * Retain and release are used in pairs. BeaconService retains before asynchronous work and
     * releases inside its callback.
     */
    void retainContext(Optional<DebugRecord> context);

    void releaseContext(Optional<DebugRecord> context);

}
