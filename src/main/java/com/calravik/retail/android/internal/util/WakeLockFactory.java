/*
 * Hands out reference-counted wrappers around partial wake locks, each acquired as soon as it is
 * built and released by a timer on the main-thread Handler. createLock registers its wrapper in
 * lockCounts under a fresh id so getLock can find it. It also gives the lock an 80-second
 * deadline, after which an unreleased lock is reported and released. newLock makes an unregistered
 * wrapper whose wake lock is dropped after 100 ms. Callers balance acquire and release on the
 * wrapper; the wake lock goes when the count reaches zero or the timer fires, whichever comes
 * first.
 */
package com.calravik.retail.android.internal.util;

import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.calravik.retail.android.internal.BeaconNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class WakeLockFactory implements LockFactory {

    /**
     * 80 seconds in milliseconds, the deadline for every createLock lock.
     */
    private static final int MAX_TIMEOUT = 80 * 1000;

    final Context context;
    /**
     * Set to false by the constructor; it decides whether addTrace captures stack traces.
     */
    final boolean debugEnabled;
    final Handler handler;

    private final PowerManager powerManager;
    private final int timeoutMillis;
    /**
     * Maps ids to createLock wrappers; an entry leaves when its timeout runnable runs.
     * Synchronized because creation and the main-thread timeout both touch it.
     */
    Map<Integer, TimedWakeLock> lockCounts = Collections.synchronizedMap(new HashMap<Integer, TimedWakeLock>());
    private int nextLockId = 0;

    public WakeLockFactory(Context context1) {
        timeoutMillis = MAX_TIMEOUT;

        powerManager = (PowerManager) context1.getSystemService(Context.POWER_SERVICE);
        context = context1;
        debugEnabled = false;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final BeaconNotifier createLock(String tag) {
        int id = nextId();
        TimedWakeLock wakeLock = new TimedWakeLock(newWakeLock(id), tag, id, timeoutMillis);
        lockCounts.put(id, wakeLock);
        return wakeLock;
    }

    @Override
    public final BeaconNotifier newLock(String tag) {
        int id = nextId();
        return new TimedWakeLock(newWakeLock(id), tag, id);
    }

    @Override
    public final BeaconNotifier getLock(int lockId) {
        // Null for an unknown id, a newLock id, or a lock whose timeout has already run.
        return lockCounts.get(lockId);
    }

    private WakeLock newWakeLock(int id) {
        // Example: id 7 gives the wake lock tag "Plot-7".
        return powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Plot-" + id);
    }

    private int nextId() {
        // The lock keeps ids unique when locks are created from several threads; ids start at 0
        // and count up.
        synchronized (this) {
            int r = nextLockId;
            nextLockId += 1;
            return r;
        }
    }

    private static final class TraceEntry {
        final String tag;
        final StackTraceElement[] trace;

        public TraceEntry(String tag1, StackTraceElement[] trace1) {
            tag = tag1;
            trace = trace1;
        }
    }

    final class TimedWakeLock implements BeaconNotifier {

        private final WakeLock wakeLock;

        final String tag;
        final int id;

        /**
         * Starts at 1 for the reference held by the creator; at zero the lock is closed and
         * further acquire or release calls throw.
         */
        int refCount = 1;
        private final Object refLock = new Object();

        List<TraceEntry> traces = null;
        boolean released = false;

        TimedWakeLock(WakeLock wakeLock1, final String tag1, final int id1) {
            wakeLock = wakeLock1;
            tag = tag1;
            id = id1;

            // Calls releaseNow after 100 ms whatever the reference count, so later release calls
            // only adjust the count and find the wake lock no longer held.
            scheduleRelease(wakeLock, 100, new Runnable() {
                @Override
                public void run() {
                    releaseNow();
                }
            });
        }

        TimedWakeLock(WakeLock wakeLock1, final String tag1, final int id1, long timeout) {
            wakeLock = wakeLock1;
            tag = tag1;
            id = id1;

            scheduleRelease(wakeLock, timeout, new Runnable() {
                @Override
                public void run() {
                    try {
                        // References still outstanding at the deadline mean some caller never
                        // released; the lock is reported and, unless a debugger is attached,
                        // released anyway.
                        if (refCount > 0) {
                            PlotLog.logWarning(factory().context, "BroadcastLockFactory", "Lock not released on time: %s", tag);

                            if (traces != null) {
                                StringBuilder builder = new StringBuilder();
                                for (TraceEntry entry : traces) {
                                    String s = formatTrace(entry.trace);
                                    builder.append(String.format("Trace - %s:\n%s\n", entry.tag, s));
                                }
                                PlotLog.logDebug(factory().context, NoneOption.none(), "BroadcastLockFactory", "Lock %s:\n%s", tag, builder);
                            }

                            // the lock is kept while a debugger is attached
                            if (!Debug.isDebuggerConnected()) {
                                releaseNow();
                            }
                        }

                        // Removed whether or not it was released, so from now on getLock returns
                        // null for this id.
                        factory().lockCounts.remove(id);
                    } catch (Exception e) {
                        PlotLog.logError(factory().context, "BroadcastLockFactory", "Failed to release lock after timeout", e);
                        // Marks the lock as given up so releaseNow makes no further attempts.
                        released = true;
                    }
                }
            });
        }

        private void scheduleRelease(WakeLock wakeLock, long timeoutMillis, Runnable runnable) {
            addTrace("init");

            // The wake lock is acquired once per wrapper, so one release balances it however often
            // the wrapper itself is acquired.
            wakeLock.acquire();
            handler.postDelayed(runnable, timeoutMillis);
        }

        private void addTrace(String tag1) {
            if (!debugEnabled) {
                return;
            }

            if (traces == null) {
                traces = new ArrayList<>();
            }

            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            traces.add(new TraceEntry(tag1, trace));
        }

        /**
         * Puts one stack frame on each line.
         */
        static String formatTrace(StackTraceElement[] trace) {
            StringBuilder stack = new StringBuilder();
            for (StackTraceElement traceElement : trace) {
                stack.append(traceElement.toString()).append("\n");
            }
            return stack.toString();
        }

        @Override
        public final void acquire() {
            addTrace("increment");

            synchronized (refLock) {
                if (refCount == 0) {
                    throw new IllegalStateException("Lock already closed: " + tag);
                }

                refCount += 1;
            }
        }

        @Override
        public final void release() {
            addTrace("decrement");

            boolean released1 = false;

            synchronized (refLock) {
                if (refCount == 0) {
                    throw new IllegalStateException("Lock already closed: " + tag);
                }

                refCount -= 1;

                if (refCount == 0) {
                    released1 = true;
                }
            }

            // The wake lock is released outside refLock, once the count has been settled.
            if (released1) {
                releaseNow();
            }
        }

        @Override
        public final int getId() {
            return id;
        }

        /**
         * Repeat calls do nothing once the wake lock is no longer held, and stop entirely after a
         * failed release has set released.
         */
        final void releaseNow() {
            if (released) {
                return;
            }

            try {
                // Collected traces only serve the timeout report, so they are dropped once the
                // lock is let go.
                traces = null;
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (RuntimeException e) {
                // log and stop trying to release this lock
                PlotLog.logError(factory().context, "BroadcastLockFactory", "Failed to release lock", e);
                released = true;
            }
        }

        final WakeLockFactory factory() {
            return WakeLockFactory.this;
        }

    }

}
