/*
 * Declares the six abstract operations of a debug-context manager and adds aliases as default
 * methods that only forward to them. The creating aliases go to createNamedContext or
 * createContext. The begin and prepare names go to retainContext, and the end and finish names go
 * to releaseContext. The attach and extract names go to attachContext and findContext. Behavior is
 * defined only by the six abstract methods, so changes belong there.
 */
package com.calravik.retail.android.internal.reporting;

import android.content.Intent;

import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Optional;

/**
 * The names callers use for PlotContextManager's six operations: a context is created, retained
 * and released around asynchronous work, or carried on an intent.
 */
public interface PlotContextCalls {
    Optional<DebugRecord> createNamedContext(ContextRequest request, String name, Class<?> caller);

    Optional<DebugRecord> createContext(ContextRequest request, Class<?> caller);

    void attachContext(Intent broadcast, Optional<DebugRecord> context);

    Optional<DebugRecord> findContext(Intent data);

    void retainContext(Optional<DebugRecord> context);

    void releaseContext(Optional<DebugRecord> context);

    /**
     * This is the only alias that passes a name on; the overload below without a name goes to
     * createContext instead.
     */
    default Optional<DebugRecord> createRecord(ContextRequest request, String name, Class<?> caller) {
        return createNamedContext(request, name, caller);
    }

    default Optional<DebugRecord> createRecord(ContextRequest request, Class<?> caller) {
        return createContext(request, caller);
    }

    default Optional<DebugRecord> startRecord(ContextRequest request, Class<?> caller) {
        return createContext(request, caller);
    }

    default Optional<DebugRecord> beginDebugRecord(ContextRequest request, Class<?> caller) {
        return createContext(request, caller);
    }

    default Optional<DebugRecord> newCall(ContextRequest request, Class<?> caller) {
        return createContext(request, caller);
    }

    default Optional<DebugRecord> track(ContextRequest request, Class<?> caller) {
        return createContext(request, caller);
    }

    /**
     * DebugRecord's retainCount starts at 1, so a newly created record already counts its creator
     * before any of these retain aliases is called.
     */
    default void beginCall(Optional<DebugRecord> context) {
        retainContext(context);
    }

    default void beginOperation(Optional<DebugRecord> context) {
        retainContext(context);
    }

    default void prepare(Optional<DebugRecord> context) {
        retainContext(context);
    }

    default void finishRecord(Optional<DebugRecord> context) {
        releaseContext(context);
    }

    default void endDebugRecord(Optional<DebugRecord> context) {
        releaseContext(context);
    }

    default void endCall(Optional<DebugRecord> context) {
        releaseContext(context);
    }

    default void endOperation(Optional<DebugRecord> context) {
        releaseContext(context);
    }

    default void finish(Optional<DebugRecord> context) {
        releaseContext(context);
    }

    /**
     * attach stores the record on the given Intent through attachContext; extract reads one back
     * from a received Intent through findContext.
     */
    default void attach(Intent broadcast, Optional<DebugRecord> context) {
        attachContext(broadcast, context);
    }

    default Optional<DebugRecord> extract(Intent data) {
        return findContext(data);
    }
}
