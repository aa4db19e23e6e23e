/*
 * Keeps a registry of DebugRecord objects keyed by their id string and links them to Android
 * intents through the CONTEXT_INTENT_ID extra, so a record can be found again where the intent is
 * received. Records are reference counted: retainContext raises and releaseContext lowers the
 * count under one lock. When a release brings a count to zero, the record is removed, with its
 * request contents sent as a debuglog_entry event if it has any, and every other record older than
 * the timeout is removed the same way.
 */
package com.calravik.retail.android.internal.reporting;

import android.content.Context;
import android.content.Intent;

import com.calravik.retail.android.internal.data.Analytics;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.Present;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlotContextRegistry implements PlotContextManager {
  /**
   * Guards retainCount updates so the decrement and the zero test in releaseContext happen
   * together.
   */
  private final Object lock = new Object();
  private final Clock clock;
  private final Analytics analytics;
  private final Map<String, DebugRecord> contexts;
  private final Context context;

  private final int timeoutMillis;

  public PlotContextRegistry(Clock clock, Analytics analytics, Context context) {
    this.clock = clock;
    this.analytics = analytics;
    // Synchronized for single calls; iterating it still needs a lock on the map itself, taken in
    // releaseContext.
    contexts = Collections.synchronizedMap(new HashMap<String, DebugRecord>());
    this.context = context;
    // 180000 ms, measured from each record's createdAt.
    timeoutMillis = 1000 * 60 * 3; //3 minutes
  }

  @Override public final Optional<DebugRecord> findContext(Intent intent) {
    String id = intent.getStringExtra("CONTEXT_INTENT_ID");

    // An intent without the extra gets a debug log line and an empty result; an unknown id returns
    // empty without logging.
    if (id == null) {
      PlotLog.logDebug(context, NoneOption.none(), "PlotContext", "Intent doesn't contain plotContext key");
      return NoneOption.none();
    }

    if (contexts.containsKey(id)) {
      return new Present<>(contexts.get(id));
    } else {
      return NoneOption.none();
    }
  }

  @Override public final void attachContext(Intent intent, Optional<DebugRecord> debugRecord) {
    if (debugRecord.isEmpty()) {
      return;
    }
    // Only the id travels in the intent; the record stays in this registry until findContext looks
    // it up.
    intent.putExtra("CONTEXT_INTENT_ID", debugRecord.get().id.toString());
  }

  @Override public final Optional<DebugRecord> createContext(ContextRequest contextRequest, Class<?> requestingClass) {
    return createNamedContext(contextRequest, "", requestingClass);
  }

  @Override public final Optional<DebugRecord> createNamedContext(ContextRequest contextRequest, String name, Class<?> requestingClass) {
    DebugRecord debugRecord = new DebugRecord(contextRequest, name, requestingClass, clock.now());
    // Registered at once, so the record is valid for retain and release from here on;
    // createContext passes an empty name.
    contexts.put(debugRecord.id.toString(), debugRecord);

    return new Present<>(debugRecord);
  }

  @Override public final void releaseContext(Optional<DebugRecord> debugRecord) {
    if (isValidContext(debugRecord)) {
      boolean reachedZero;
      synchronized (lock) {
        adjustRetainCount(debugRecord.get(), false);
        reachedZero = debugRecord.get().retainCount == 0;
      }
      // Timed-out records are swept only here, so no sweep runs unless some release brings a count
      // to zero.
      if (reachedZero) {
        removeContext(debugRecord.get());

        // Clean up contexts that were created longer ago than the timeout
        List<DebugRecord> timedOutContexts = new ArrayList<>();
        Calendar calendar = clock.calendar();
        // Locking the synchronized map during keySet iteration stops other threads from changing
        // it mid-loop.
        synchronized (contexts) {
          for (String id : contexts.keySet()) {
            DebugRecord t = contexts.get(id);
            calendar.setTime(t.createdAt);
            // Example: a record created at time t expires at t plus 180000 ms and is collected at
            // the first sweep after that.
            calendar.add(Calendar.MILLISECOND, timeoutMillis);
            Date expiration = calendar.getTime();
            Date now = clock.now();
            if (now.after(expiration)) {
              timedOutContexts.add(t);

              PlotLog.logDebug(this.context, NoneOption.none(), "PlotContext", "PlotContext timeout: %s", t.toString());
            }
          }
        }
        // Removal happens after the loop, outside the lock, since removing during keySet iteration
        // would break the iterator.
        for (DebugRecord t : timedOutContexts) {
          removeContext(t);
        }
      }
    }
  }

  @Override public final void retainContext(Optional<DebugRecord> debugRecord) {
    if (isValidContext(debugRecord)) {
      if (contexts.containsKey(debugRecord.get().id.toString())) {
        adjustRetainCount(debugRecord.get(), true);
      }
    }
  }

  private void adjustRetainCount(DebugRecord debugRecord, boolean up) {
    synchronized (lock) {
      if (up) {
        debugRecord.retainCount++;
      } else {
        debugRecord.retainCount--;
      }
    }
  }

  private void removeContext(DebugRecord debugRecord) {
    // Contents are sent before the record leaves the map, with the record itself attached as
    // context.
    if (debugRecord.request.hasContents()) {
      Date date = clock.now();
      HashMap<String, String> map = new HashMap<>();
      map.put("contents", debugRecord.request.getContents());
      analytics.sendWithContext("debuglog_entry", date, map, new Present<>(debugRecord));
    }

    contexts.remove(debugRecord.id.toString());
  }

  private boolean isValidContext(Optional<DebugRecord> debugRecord) {
    if (debugRecord.isEmpty()) {
      return false;
    }

    if (!contexts.containsKey(debugRecord.get().id.toString())) {
      return false;
    }

    return true;
  }
}
