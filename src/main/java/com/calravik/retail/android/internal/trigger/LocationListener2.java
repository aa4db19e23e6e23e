/*
 * Defines a callback for one optional location, plus a helper that gathers fixes until one is good
 * enough or a timeout fires. LocationWaiter arms the timeout when it is constructed and narrows
 * the best fix with LocationFilter on each batch. It finishes when accuracy reaches the filter
 * threshold or when the timeout calls finish, then delivers the best fix once and runs onDone.
 */
package com.calravik.retail.android.internal.trigger;

import android.location.Location;

import com.calravik.retail.android.internal.LocationMonitor;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.ReportHandler;
import com.calravik.retail.android.internal.util.Optional;

import java.util.List;

import static com.calravik.retail.android.internal.util.NoneOption.none;
import static com.calravik.retail.android.internal.util.Preconditions.requireNonNull;

public interface LocationListener2 {
    void onLocation(Optional<GeoPoint> location);

    /**
     * Class tasked with waiting for the latest location provided by a given
     * Location Provider client and stopping it once a 'good enough' location
     * is obtained.
     *
     */
    final class LocationWaiter {
        private final Object lock;

        private final ReportHandler callback;

        public final LocationFilter filter;

        public LocationListener2 listener;

        public Optional<GeoPoint> bestLocation;

        public Optional<GeoPoint> result;

        private Runnable onDone;
        private final LocationMonitor scheduler;

        /**
         * Constructing the waiter starts the timeout at once. filter, listener and onDone must be
         * non-null.
         */
        public LocationWaiter(LocationFilter filter, LocationMonitor scheduler, LocationListener2 listener, Runnable onDone, int timeoutMillis) {
            this.lock = new Object();
            this.callback = new ReportHandler() {
                @Override
                public final void run() {
                    LocationWaiter.this.finish();
                }
            };

            this.bestLocation = none();
            this.result = none();
            requireNonNull(filter);
            requireNonNull(listener);
            requireNonNull(onDone);
            this.filter = filter;
            this.listener = listener;
            this.onDone = onDone;

            this.scheduler = scheduler;
            scheduler.startTimeout(this.callback, timeoutMillis);
        }

        public final void onLocations(List<Location> locations) {
            if (this.listener == null) {
                // Already finished; ignore late results.
                return;
            }

            // Passing the previous best means a worse batch keeps the old point, so bestLocation
            // never becomes less accurate.
            this.bestLocation = filter.selectBestLocation(locations, bestLocation);

            // With the threshold of 100, a best fix of 80 m ends the wait early, while a 150 m fix
            // keeps it collecting until the timeout.
            if (!bestLocation.isAbsent() && bestLocation.get().accuracy <= filter.accuracyThreshold) {
                finish();
            }
        }

        public final void finish() {
            if (this.listener == null) {
                //we already called this.
                return;
            }

            this.scheduler.cancelTimeout(callback);
            LocationListener2 listener = null;
            Runnable run = null;

            // Taking and clearing both fields under the lock lets only one caller obtain them, so
            // the listener and onDone run at most once each even if the timeout and a batch finish
            // together.
            synchronized(this.lock) {
                if (this.listener != null) {
                    listener = this.listener;
                    this.listener = null;
                }

                if (this.onDone != null) {
                    run = this.onDone;
                    this.onDone = null;
                }
            }

            if (listener != null) {
                // This class never reassigns result, so it yields absent when no fix was accepted.
                listener.onLocation(bestLocation.or(result));
            }

            if (run != null) {
                run.run();
            }
        }
    }
}
