/*
 * Answers internal intents that list the nearest notifications, list sent notifications or
 * geotriggers, or clear sent notifications or geotriggers. The nearest listing asks the dispatcher
 * for a location, queries up to 100 nearby proximity matches and the nearby regions, and turns
 * each match into a geotrigger or a notification according to its geotrigger flag. The sent
 * listings are read from SentStore and broadcast straight away. Each response is a parcelable list
 * under the value extra, sent only to this app's package, and the two clear actions send no
 * response.
 */
package com.calravik.retail.android.internal.reporting;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.database.LocationStore;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.trigger.Dispatcher;
import com.calravik.retail.android.internal.trigger.LocationListener2;
import com.calravik.retail.android.internal.service.BeaconStore;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.storage.SentStore;
import com.calravik.retail.android.internal.util.GeotriggerFilter;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.NotificationFilter;
import com.calravik.retail.android.internal.util.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

/**
 * Handler to deliver info about sent notifications and
 * the nearest notifications
 */
public final class NotificationListHandler implements IntentHandler {
    /**
     * Each list request action has a matching response action; the two clear actions have none.
     */
    private static final String ACTION_LIST_NEAREST_NOTIFICATIONS = "com.calravik.internal.list_nearest_notifications";
    private static final String ACTION_LIST_NEAREST_NOTIFICATIONS_RESPONSE = "com.calravik.internal.list_nearest_notifications_response";

    private static final String ACTION_LIST_SENT_NOTIFICATIONS = "com.calravik.internal.list_sent_notifications";
    private static final String ACTION_LIST_SENT_NOTIFICATIONS_RESPONSE = "com.calravik.internal.list_sent_notifications_response";

    private static final String ACTION_LIST_SENT_GEOTRIGGERS = "com.calravik.internal.list_sent_geotriggers";
    private static final String ACTION_LIST_SENT_GEOTRIGGERS_RESPONSE = "com.calravik.internal.list_sent_geotriggers_response";

    private static final String ACTION_CLEAR_SENT_NOTIFICATIONS = "com.calravik.internal.clear_sent_notifications";
    private static final String ACTION_CLEAR_SENT_GEOTRIGGERS = "com.calravik.internal.clear_sent_geotriggers";

    private static final String EXTRA_VALUE = "value";
    private final Context context;
    final LocationStore locationStore;
    final IdentifierStore identifiers;
    final NotificationFilter notificationFilter;
    final GeotriggerFilter geotriggerFilter;
    private final SentStore sentStore;
    private final Dispatcher dispatcher;
    final BeaconStore beaconStore;

    public NotificationListHandler(final Context context,
                                   final LocationStore locationStore,
                                   final IdentifierStore identifiers,
                                   final NotificationFilter notificationFilter,
                                   final GeotriggerFilter geotriggerFilter,
                                   final SentStore sentStore,
                                   final Dispatcher dispatcher,
                                   final BeaconStore beaconStore) {
        this.context = context;
        this.locationStore = locationStore;
        this.identifiers = identifiers;
        this.notificationFilter = notificationFilter;
        this.geotriggerFilter = geotriggerFilter;
        this.sentStore = sentStore;
        this.dispatcher = dispatcher;
        this.beaconStore = beaconStore;
    }

    /**
     * setPackage keeps the response inside this app's package; the list is stored under
     * EXTRA_VALUE.
     */
    final void broadcast(final ArrayList<? extends Parcelable> data, final String action) {
        Intent broadcast = new Intent(action);
        broadcast.setPackage(context.getPackageName());
        broadcast.putParcelableArrayListExtra(EXTRA_VALUE, data);
        this.context.sendBroadcast(broadcast);
    }

    @Override
    public Collection<String> getActions() {
        return Arrays.asList(
                ACTION_LIST_NEAREST_NOTIFICATIONS,
                ACTION_LIST_SENT_NOTIFICATIONS,
                ACTION_LIST_SENT_GEOTRIGGERS,
                ACTION_CLEAR_SENT_NOTIFICATIONS,
                ACTION_CLEAR_SENT_GEOTRIGGERS);
    }

    @Override
    public void handleIntent(final Intent intent, final BeaconNotifier beaconNotifier) {
        final String action = intent.getAction();
        // The response is broadcast from the location callback, which can be after handleIntent
        // has returned.
        if (ACTION_LIST_NEAREST_NOTIFICATIONS.equals(action)) {
            dispatcher.dispatch(new LocationListener2() {
                @Override
                public void onLocation(Optional<GeoPoint> location) {
                    // Without a location an empty list is still broadcast, so the requester always
                    // gets a response.
                    if (location.isEmpty()) {
                        broadcast(new ArrayList<Parcelable>(), ACTION_LIST_NEAREST_NOTIFICATIONS_RESPONSE);
                        return;
                    }

                    // A missing limit defaults to 0 and is passed into every notification created
                    // below.
                    int maxNotifications = identifiers.getMaxNotifications().orElse(0);
                    int maxGeotriggers = identifiers.getMaxGeotriggers().orElse(0);
                    Set<String> identifierSet = beaconStore.getIdentifiers(false);
                    // Proximity results are capped at 100; the region query below has no cap and
                    // uses the identifier set fetched with true.
                    Collection<BeaconMatch> nearestProximities = locationStore.queryNearest(
                            location.get(),
                            100,
                            true,
                            identifierSet,
                            TriggerTypes.noOp()
                    );
                    Set<String> identifierSetForRegions = beaconStore.getIdentifiers(true);
                    Collection<BeaconMatch> nearestRegions = locationStore.queryNearestRegions(
                            location.get(),
                            identifierSetForRegions,
                            TriggerTypes.noOp()
                    );
                    ArrayList<Parcelable> n = new ArrayList<Parcelable>(nearestProximities.size() + nearestRegions.size());
                    for (BeaconMatch m : nearestProximities) {
                        // The geotrigger flag on each match decides whether it becomes a
                        // geotrigger or a notification.
                        if (m.geotrigger) {
                            n.add(geotriggerFilter.createGeotrigger(m, null));
                        } else {
                            n.add(notificationFilter.create(m, null, maxNotifications, maxGeotriggers));
                        }
                    }
                    for (BeaconMatch m : nearestRegions) {
                        if (m.geotrigger) {
                            n.add(geotriggerFilter.createGeotrigger(m, null));
                        } else {
                            n.add(notificationFilter.create(m, null, maxNotifications, maxGeotriggers));
                        }
                    }
                    broadcast(n, ACTION_LIST_NEAREST_NOTIFICATIONS_RESPONSE);
                }
            }, NoneOption.<DebugRecord>none());

        } else if (ACTION_LIST_SENT_NOTIFICATIONS.equals(action)) {
            // Sent lists are broadcast synchronously, with no location lookup.
            this.broadcast(sentStore.getSentNotifications(), ACTION_LIST_SENT_NOTIFICATIONS_RESPONSE);
        } else if (ACTION_LIST_SENT_GEOTRIGGERS.equals(action)) {
            this.broadcast(sentStore.getSentGeotriggers(), ACTION_LIST_SENT_GEOTRIGGERS_RESPONSE);
        } else if (ACTION_CLEAR_SENT_NOTIFICATIONS.equals(action)) {
            // Clearing sends no broadcast; any action not listed falls through and does nothing.
            sentStore.clearSentNotifications();
        } else if (ACTION_CLEAR_SENT_GEOTRIGGERS.equals(action)) {
            sentStore.clearSentGeotriggers();
        }
    }
}
