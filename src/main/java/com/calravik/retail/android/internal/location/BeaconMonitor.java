/*
 * Subscribes to iBeacon sightings through the Nearby Messages API using a broadcast PendingIntent,
 * and turns the broadcasts that come back into batched region changes. startRanging swaps in a new
 * subscription: it unsubscribes the same PendingIntent, then subscribes with a BLE-only filter
 * built from the given UUIDs. startScanning only unsubscribes. When a broadcast arrives,
 * handleIntent passes it to the Nearby client, whose listener fills the found and lost sets. The
 * first broadcast of a batch schedules a report after maxWaitTime, and that report gives the net
 * changes to the listener set through setBeaconRegion.
 */
package com.calravik.retail.android.internal.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.IBeaconId;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageFilter;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.MessagesClient;
import com.google.android.gms.nearby.messages.MessagesOptions;
import com.google.android.gms.nearby.messages.Strategy;
import com.google.android.gms.nearby.messages.SubscribeOptions;
import com.google.android.gms.tasks.Task;
import com.calravik.retail.android.PlotBroadcastHandler;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.LocationMonitor;
import com.calravik.retail.android.internal.trigger.BeaconScanner;
import com.calravik.retail.android.internal.model.BeaconId;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.reporting.ReportHandler;
import com.calravik.retail.android.internal.util.Consumer2;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PermissionService;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.TextUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public final class BeaconMonitor implements IntentHandler, BeaconScanner {
    /**
     * Beacons reported found since the last batch; filled by messageListener and cleared after
     * each report.
     */
    Set<BeaconId> foundBeacons;
    /**
     * Beacons reported lost since the last batch; entries that are also in foundBeacons are
     * dropped before reporting.
     */
    Set<BeaconId> lostBeacons;
    /**
     * True while an unsubscribe-then-subscribe sequence from startRanging is in flight; a second
     * startRanging call during that time does nothing.
     */
    boolean subscribing;
    /**
     * Receives each batch; it must be set through setBeaconRegion before a batch fires, because
     * the delayed report calls it without a check.
     */
    RegionChangeListener listener;
    Context context;
    final GoogleTaskRunner taskRunner;
    final PlotContextManager sessionRunner;
    private final LocationMonitor queue;
    private final PermissionService stateChecker;
    private final int maxWaitTime;
    private MessagesClient messagesClient;
    /**
     * Notifier of the batch waiting to report. It is non-null only between the first broadcast of
     * a batch and the end of that batch's delayed report.
     */
    BeaconNotifier activeSession = null;

    /**
     * Called by the Nearby client from handleIntent. It only records IDs, and reporting happens
     * later when the batch fires.
     */
    private final MessageListener messageListener = new MessageListener() {
        @Override
        public void onFound(Message message) {
            IBeaconId id = IBeaconId.from(message);
            // Major and minor arrive as signed shorts, and masking them with 0xFFFF maps them to
            // 0..65535, so a major of (short) -1 becomes 65535.
            BeaconId beaconId = new BeaconId(id.getProximityUuid(), id.getMajor() & '\uffff', id.getMinor() & '\uffff');
            foundBeacons.add(beaconId);
        }

        @Override
        public void onLost(Message message) {
            IBeaconId id = IBeaconId.from(message);
            BeaconId beaconId = new BeaconId(id.getProximityUuid(), id.getMajor() & '\uffff', id.getMinor() & '\uffff');
            lostBeacons.add(beaconId);
        }
    };

    public BeaconMonitor(Context context, GoogleTaskRunner taskRunner, LocationMonitor queue, PermissionService stateChecker, int maxWaitTime, PlotContextManager sessionRunner) {
        this.foundBeacons = new HashSet();
        this.lostBeacons = new HashSet();
        this.subscribing = false;
        this.context = context;
        this.taskRunner = taskRunner;
        this.queue = queue;
        this.stateChecker = stateChecker;
        this.maxWaitTime = maxWaitTime;
        this.sessionRunner = sessionRunner;
    }

    /**
     * Returns messagesClient when it is set; otherwise each call asks Nearby for a client built
     * with these MessagesOptions.
     */
    final MessagesClient getMessagesClient() {
        if (this.messagesClient != null) {
            return this.messagesClient;
        } else {
            MessagesOptions options = (new MessagesOptions.Builder()).setPermissions(2).build();
            return Nearby.getMessagesClient(this.context, options);
        }
    }

    @Override
    public void startRanging(final Collection<UUID> uuids, final BeaconNotifier notifier, final Optional<DebugRecord> debugRecord) {
        // Without permission the call does nothing, and the notifier is never acquired.
        if (this.stateChecker.hasPermission()) {
            MessageFilter.Builder builder = new MessageFilter.Builder();
            Iterator<UUID> uuidIterator = uuids.iterator();

            while(uuidIterator.hasNext()) {
                UUID uuid = uuidIterator.next();
                // Passing null for major and minor matches every beacon under this UUID.
                builder.includeIBeaconIds(uuid, (Short)null, (Short)null);
            }

            // BLE_ONLY limits discovery to Bluetooth Low Energy scanning.
            final SubscribeOptions options = (new SubscribeOptions.Builder()).setStrategy(Strategy.BLE_ONLY).setFilter(builder.build()).build();
            final PendingIntent broadcastPendingIntent = this.getPendingIntent();
            // If a previous sequence is still running, everything is skipped, including acquiring
            // the notifier.
            if (!this.subscribing) {
                this.subscribing = true;
                // Last step of the sequence: it clears the subscribing flag, logs the outcome and
                // releases the notifier acquired before the unsubscribe.
                final Consumer2<Task<Void>> subscribed = new Consumer2<Task<Void>>() {
                    @Override
                    public void accept(Task<Void> task) {
                        subscribing = false;

                        try {
                            if (task.isSuccessful()) {
                                PlotLog.logDebug(context, debugRecord, "BeaconMonitoringService", "Monitoring for " + TextUtil.formatCollection(uuids) + " started");
                            } else {
                                Exception err = task.getException();
                                PlotLog.logDebug(context, debugRecord, "BeaconMonitoringService", "Failed to register beacons: %s", TextUtil.formatException(err));
                            }
                        } finally {
                            notifier.release();
                        }

                    }
                };
                // Runs after the unsubscribe. Only on success does it subscribe with the same
                // PendingIntent and options; on failure it ends the sequence itself.
                Consumer2<Task<Void>> unsubscribed = new Consumer2<Task<Void>>() {
                    @Override
                    public void accept(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Task<Void> task2 = getMessagesClient().subscribe(broadcastPendingIntent, options);
                            taskRunner.runWithCallback(task2, subscribed);
                        } else {
                            try {
                                subscribing = false;
                                Exception err = task.getException();
                                PlotLog.logDebug(context, debugRecord, "BeaconMonitoringService", "Failed to deregister beacons: %s", TextUtil.formatException(err));
                            } finally {
                                notifier.release();
                            }
                        }

                        // Ends the operation begun before the unsubscribe on both paths, even when
                        // a subscribe is still pending.
                        sessionRunner.endOperation(debugRecord);
                    }
                };
                // Unsubscribing the same PendingIntent first removes any earlier subscription made
                // with it before the new filter is registered.
                Task<Void> task = this.getMessagesClient().unsubscribe(broadcastPendingIntent);
                // Acquired here and released by whichever callback ends the sequence: subscribed
                // on success, unsubscribed on failure.
                notifier.acquire();
                this.sessionRunner.beginOperation(debugRecord);
                this.taskRunner.runWithCallback(task, unsubscribed);
            }
        }
    }

    @Override
    public void setBeaconRegion(RegionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void startScanning(final BeaconNotifier notifier) {
        // Only removes the subscription made by startRanging. The notifier is held until the
        // unsubscribe completes, and a failure is only logged.
        if (this.stateChecker.hasPermission()) {
            PendingIntent broadcastPendingIntent = this.getPendingIntent();

            Task<Void> task = this.getMessagesClient().unsubscribe(broadcastPendingIntent);
            notifier.acquire();
            this.taskRunner.runWithCallback(task, new Consumer2<Task<Void>>() {
                @Override
                public void accept(Task<Void> task) {
                    notifier.release();
                    if (!task.isSuccessful()) {
                        Exception err = task.getException();
                        PlotLog.logWarning(context, "BeaconMonitoringService", "Failed to unregister for background monitoring: %s", TextUtil.formatException(err));
                    }

                }
            });
        }
    }

    /**
     * The action, target class and request code 0 are fixed, so every call yields a PendingIntent
     * that matches the one used by earlier subscribe and unsubscribe calls.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent("com.calravik.internal.BeaconIntentHandler.beaconTrigger");
        intent.setClass(this.context, PlotBroadcastHandler.class);
        return PendingIntent.getBroadcast(this.context, 0, intent, 134217728);
    }

    @Override
    public Collection<String> getActions() {
        // Must list the same action string as getPendingIntent, or the broadcast is not routed to
        // handleIntent.
        return Collections.singletonList("com.calravik.internal.BeaconIntentHandler.beaconTrigger");
    }

    @Override
    public void handleIntent(Intent intent, BeaconNotifier notifier) {
        if ("com.calravik.internal.BeaconIntentHandler.beaconTrigger".equals(intent.getAction())) {
            // Passes the broadcast's found and lost messages to messageListener, adding them to
            // the current batch.
            this.getMessagesClient().handleIntent(intent, this.messageListener);
            // Only the first broadcast of a batch schedules a report. Later broadcasts within
            // maxWaitTime only add to the sets, and their notifier is not acquired.
            if (this.activeSession == null) {
                this.activeSession = notifier;
                notifier.acquire();
                // Collects found and lost beacons for a while before reporting them together
                this.queue.postDelayed(new ReportHandler() {
                    @Override
                    public void run() {
                        try {
                            Object[] logArgs = new Object[]{TextUtil.formatCollection(foundBeacons)};
                            // Drops beacons that were also found: with found {A} and lost {A, B},
                            // the listener gets found [A] and lost [B].
                            lostBeacons.removeAll(foundBeacons);
                            logArgs = new Object[]{TextUtil.formatCollection(lostBeacons)};
                            // The listener gets copies, so clearing the sets below does not empty
                            // the lists it holds.
                            listener.onRegionsChanged(new ArrayList<BeaconId>(foundBeacons), new ArrayList<BeaconId>(lostBeacons), activeSession);
                            foundBeacons.clear();
                            lostBeacons.clear();
                        } finally {
                            // Runs even if the listener throws. It releases the batch's notifier
                            // and lets the next broadcast start a new batch.
                            activeSession.release();
                            activeSession = null;
                        }

                    }
                }, maxWaitTime);
            }
        }

    }
}
