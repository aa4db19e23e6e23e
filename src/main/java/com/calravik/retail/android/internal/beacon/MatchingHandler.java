/*
 * Turns beacon and geofence matches into notifications and geotriggers, holding back any whose
 * cooldown window is still open. handleMatches shows or handles each item at once, or, when the
 * app registers a filter receiver, marks it pending in the match store and starts that receiver's
 * service. The service answers through handleIntent, which shows or handles the chosen items,
 * clears their pending flag and refreshes regions. Each requestHelper.prepare before a hand-off is
 * paired with finish when the reply arrives. handleGeotrigger and showNotification write cooldown
 * timestamps to matchHistory, which isInCooldown reads back for later matches.
 */
package com.calravik.retail.android.internal.beacon;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calravik.retail.android.FilterableNotification;
import com.calravik.retail.android.Geotrigger;
import com.calravik.retail.android.SentNotification;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.ServiceLauncher;
import com.calravik.retail.android.internal.dao.AppInfo;
import com.calravik.retail.android.internal.data.Analytics;
import com.calravik.retail.android.internal.service.BeaconStore;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.core.IdGenerator;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.data.MatchHistory;
import com.calravik.retail.android.internal.data.MatchStore;
import com.calravik.retail.android.internal.core.NotificationPresenter;
import com.calravik.retail.android.internal.storage.SentStore;
import com.calravik.retail.android.internal.data.ViewedStore;
import com.calravik.retail.android.internal.database.SegmentationHistoryDao;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.Cooldown;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.model.GeofenceEvent;
import com.calravik.retail.android.internal.platform.AppLinkHandler;
import com.calravik.retail.android.internal.platform.UriOpener;
import com.calravik.retail.android.internal.reporting.BeaconConfig;
import com.calravik.retail.android.internal.reporting.TriggerTypes;
import com.calravik.retail.android.internal.reporting.GeofenceEventListener;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.util.ActionLauncher;
import com.calravik.retail.android.internal.util.ActionNames;
import com.calravik.retail.android.internal.util.GeotriggerFilter;
import com.calravik.retail.android.internal.util.LockFactory;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.NotificationFilter;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.Present;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class MatchingHandler implements IntentHandler, BeaconConfig {
    /**
     * Receives cooldown, filtering and raw event callbacks, and is asked to refresh beacons or
     * geofences after matches are processed.
     */
    final GeofenceEventListener geofenceEventListener;
    /**
     * Looks up matches by internal id and holds their pending flag while a filter service decides
     * on them.
     */
    private final MatchStore matchStore;
    /**
     * Tracks which match ids are cooled down per region type; showNotification and
     * handleGeotrigger start entries here.
     */
    private final BeaconStore cooldowns;
    private final ViewedStore viewedStore;
    private final SentStore sentStore;
    private final UriOpener landingPageOpener;
    private final AppLinkHandler appLinkOpener;
    private final Analytics eventTracker;
    private final IdGenerator idGenerator;
    private final Clock clock;
    private final Context context;
    private final NotificationPresenter presenter;
    /**
     * Source of window hours, maximum matches, opt-in, delete action and the last-sent time
     * written after each delivery.
     */
    final IdentifierStore settings;
    private final AppInfo receiverFactory;
    /**
     * Last-matched time per cooldown id, written on delivery and read by isInCooldown.
     */
    private final MatchHistory matchHistory;
    /**
     * Builds FilterableNotification objects and says whether one is deferred, which keeps it out
     * of showing and out of pending-flag clearing.
     */
    private final NotificationFilter pendingStore;
    /**
     * Builds Geotrigger objects and reports deferred ones, mirroring pendingStore for geotriggers.
     */
    private final GeotriggerFilter geotriggerFactory;
    private final LockFactory preferences;
    /**
     * Records the event ids of each delivered match together with the delivery time.
     */
    private final SegmentationHistoryDao deliveryTracker;
    /**
     * Carries debug context across a service round trip: prepare and attach on hand-off, extract
     * and finish when the reply intent arrives.
     */
    private final PlotContextManager requestHelper;

    public MatchingHandler(IdGenerator idGenerator,
                           MatchStore matchStore,
                           BeaconStore cooldowns,
                           ViewedStore viewedStore,
                           SentStore sentStore,
                           UriOpener landingPageOpener,
                           AppLinkHandler appLinkOpener,
                           NotificationPresenter presenter,
                           Clock clock,
                           IdentifierStore settings,
                           Analytics eventTracker,
                           AppInfo receiverFactory,
                           MatchHistory matchHistory,
                           NotificationFilter pendingStore,
                           GeotriggerFilter geotriggerFactory,
                           LockFactory preferences,
                           Context context,
                           SegmentationHistoryDao deliveryTracker,
                           GeofenceEventListener geofenceEventListener,
                           PlotContextManager requestHelper) {
        // Plain assignments with no null checks, so every collaborator must be supplied for the
        // handler to work.
        this.matchStore = matchStore;
        this.cooldowns = cooldowns;
        this.viewedStore = viewedStore;
        this.sentStore = sentStore;
        this.landingPageOpener = landingPageOpener;
        this.appLinkOpener = appLinkOpener;
        this.eventTracker = eventTracker;
        this.idGenerator = idGenerator;
        this.clock = clock;
        this.context = context;
        this.presenter = presenter;
        this.settings = settings;
        this.receiverFactory = receiverFactory;
        this.matchHistory = matchHistory;
        this.pendingStore = pendingStore;
        this.geotriggerFactory = geotriggerFactory;
        this.preferences = preferences;
        this.deliveryTracker = deliveryTracker;
        this.geofenceEventListener = geofenceEventListener;
        this.requestHelper = requestHelper;
    }

    /**
     * Updates the stored cooldown entries for the given matches and returns the matches whose ids the
     * cooldown store reports for the given region type.
     *
     * @param matches  A set of beaconMatches to check.
     * @param isBeacon whether the beaconMatches relate to the "beacon" region type
     * @return The matches reported by the cooldown store.
     */
    @Override
    public Set<BeaconMatch> filterCooldown(Set<BeaconMatch> matches, boolean isBeacon) {
        // Snapshot of ids currently tracked for this region type, taken before the store is
        // changed below.
        Set<String> matchIdsInCooldown = cooldowns.getTrackedIds(isBeacon);
        // Clear cooldown for entries that no longer get matched.
        Set<String> cleanedUpCooldownEntries = new HashSet<>(matchIdsInCooldown);

        // Already tracked ids are dropped from the removal set; untracked matches become new
        // entries. Example: tracked {A, B}, matches {B, C}: C is added, A removed, B kept, leaving
        // {B, C}.
        Set<BeaconMatch> cleanedUpMatch = new HashSet<>();
        for (BeaconMatch match : matches) {
            if (matchIdsInCooldown.contains(match.getMatchId())) {
                cleanedUpCooldownEntries.remove(match.getMatchId());
            } else {
                cleanedUpMatch.add(match);
            }
        }

        // Record the newly current cooldowns
        cooldowns.addCooldowns(cleanedUpMatch);

        // Remove the cooldowns that are no longer current
        cooldowns.removeCooldowns(cleanedUpCooldownEntries);

        // Queried only after the add and remove calls, so the answer reflects this call's updates.
        Set<String> dateMatchesInCooldown = cooldowns.getMatchIdsInCooldown(isBeacon);
        Set<BeaconMatch> filteredMatches = new HashSet<>();
        // Nested scan; for each reported id only the first match with an equal id is taken, and
        // ids with no matching input are ignored.
        for (String matchId : dateMatchesInCooldown) {
            for (BeaconMatch currentMatch : matches) {
                if (currentMatch.getMatchId().equals(matchId)) {
                    filteredMatches.add(currentMatch);
                    break;
                }
            }
        }
        // The listener gets the whole input set, not only the returned subset, plus the ids the
        // store reported.
        geofenceEventListener.onCooldownFiltered(matches, dateMatchesInCooldown, isBeacon);
        return filteredMatches;
    }

    @Override
    public void handleMatches(List<BeaconMatch> uncheckedMatches, BeaconNotifier locker,
                              Optional<DebugRecord> debugRecord) {
        Optional notificationFilter =
                receiverFactory.findReceiver("plot.FilterNotifications", debugRecord);
        Optional geotriggerFilter =
                receiverFactory.findReceiver("plot.HandleGeotriggers", debugRecord);

        // Splits matches and geotriggers into to ArrayList<> to send off via the lockers.

        ArrayList<FilterableNotification> pendingNotifications = new ArrayList<>();
        // Items collected here are handed to the app's service after the loop instead of being
        // handled inline.
        ArrayList<Geotrigger> pendingGeotriggers = new ArrayList<>();

        // Missing settings default to 0 and are passed to pendingStore.create with every
        // notification.
        int windowHours = settings.getWindowHours().orElse(0);
        int maximumMatches = settings.getMaximumMatches().orElse(0);

        // Each unchecked match is either skipped for cooldown or becomes exactly one geotrigger or
        // notification.
        for (BeaconMatch match : uncheckedMatches) {

            // Filters out any matches in a cooldown period.
            if (isInCooldown(match)) {
                // Text for the log line only.
                String cooldownType = match.isGeotrigger ? "geotrigger" : "notification";
                PlotLog.logDebug(context, debugRecord, "CommonMatchingService",
                        "Not sending %s %s, because of cooldown period.", cooldownType, match.getMatchId());
                continue;
            }

            // A fresh id for each match that passes the cooldown check, used as the id of the
            // created object.
            String messageId = idGenerator.generate();

            // Create the appropriate object
            if (match.isGeotrigger) {
                //Geotrigger
                Geotrigger geotrigger = geotriggerFactory.createGeotrigger(match, messageId);
                PlotLog.logDebug(context, debugRecord, "CommonMatchingService",
                        "Geotrigger sent %s: %s - %s", geotrigger.getId(), geotrigger.getName(),
                        geotrigger.getData());


                // geotrigger_sent is tracked and the geotrigger stored as sent whether it is
                // handled now or filtered later; handling is tracked separately in
                // handleGeotrigger.
                final Date timestamp = clock.now();

                Map<String, String> properties = new HashMap<>(2);
                properties.put("geotrigger_id", geotrigger.getId());
                properties.put("match_id", geotrigger.getMatchId());
                eventTracker.track("geotrigger_sent", timestamp, properties, debugRecord);

                long timestampInMillis = timestamp.getTime();
                sentStore.addGeotrigger(geotrigger, timestampInMillis);

                // With no geotrigger receiver the geotrigger is handled immediately, starting its
                // cooldown at once.
                if (geotriggerFilter.isEmpty()) {
                    handleGeotrigger(geotrigger, match.cooldowns, match.eventIds, debugRecord);
                } else {
                    pendingGeotriggers.add(geotrigger);
                }
            } else {
                //Notification
                FilterableNotification notification =
                        pendingStore.create(match, messageId, windowHours, maximumMatches);
                // Landing-page and app-link notifications are shown directly even when a filter
                // receiver exists, so they never become pending.
                if (notificationFilter.isEmpty() || match.isLandingPage || match.isAppLink) {
                    showNotification(notification, match.cooldowns, match.eventIds, match.isLandingPage,
                            match.isAppLink, locker, debugRecord);
                } else {
                    pendingNotifications.add(notification);
                }
            }
        }

        // Service receivers.
        if (!pendingNotifications.isEmpty()) {
            // Opens the debug context for this hand-off; the reply branch in handleIntent closes
            // it with finish.
            requestHelper.prepare(debugRecord);
            startNotificationService(pendingNotifications, (Class<?>) notificationFilter.get(),
                    locker, debugRecord);
        } else {
            // Regions are refreshed here only when no notification went to the filter; otherwise
            // refreshForNotifications does it after the service replies.
            refreshForMatches(uncheckedMatches);
        }

        // Geotriggers are handed off on their own, whether or not notifications were.
        if (!pendingGeotriggers.isEmpty()) {
            requestHelper.prepare(debugRecord);
            startGeotriggerService(pendingGeotriggers, (Class<?>) geotriggerFilter.get(), locker,
                    debugRecord);
        }
    }

    /**
     * Order: track, start cooldown, present, record event ids and last-sent time, store as sent,
     * record cooldown history, then broadcast. Callers from handleIntent pass a null locker.
     */
    private void showNotification(FilterableNotification notification, List<Cooldown> cooldowns,
                                  List<String> eventIds, boolean isLandingPage, boolean isAppLink,
                                  BeaconNotifier locker, Optional<DebugRecord> debugRecord) {
        final Date timestamp = clock.now();

        Map<String, String> properties = new HashMap<>(2);
        properties.put("notification_id", notification.getId());
        properties.put("match_id", notification.getMatchId());
        eventTracker.track("notification_sent", timestamp, properties, debugRecord);

        // Exit-triggered notifications start no cooldown entry; every other trigger does.
        if (!"exit".equals(notification.getTrigger())) {
            // Only the exact region type "beacon" counts as beacon; any other value is treated as
            // a geofence.
            boolean isBeacon = "beacon".equals(notification.getRegionType());
            this.cooldowns.startCooldown(notification.getId(), isBeacon);
        }

        PlotLog.logDebug(context, debugRecord, "CommonMatchingService",
                "Showing notification %s: %s with action %s",
                notification.getId(), notification.getMessage(), notification.getData());

        Optional<String> deleteAction = settings.getDeleteAction();
        // The delete action may be empty and is passed to the presenter as it is.
        presenter.show(notification, isLandingPage, isAppLink, deleteAction);

        // Event ids may be null, in which case nothing is recorded for delivery.
        if (eventIds != null) {
            deliveryTracker.record(eventIds, timestamp.getTime());
        }

        long timestampInMillis = timestamp.getTime();

        settings.setLastSentTime(timestampInMillis);
        sentStore.addNotification(notification, timestampInMillis);

        // Every cooldown id of the match gets this timestamp. Example: a cooldown of 3600 seconds
        // recorded at time T makes isInCooldown report true for later matches carrying that id
        // until T plus 3600 seconds.
        if (cooldowns != null) {
            for (Cooldown cooldown : cooldowns) {
                matchHistory.record(cooldown.id, timestampInMillis);
            }
        }

        Optional<SentNotification> shownNotification = sentStore.find(notification.getMatchId());
        if (!shownNotification.isEmpty()) {
            broadcastSentNotification(shownNotification.get(), false, debugRecord, locker);
        }
    }

    /**
     * Mirrors showNotification without presenting anything; it runs either inline from
     * handleMatches or after the geotrigger service replies.
     */
    private void handleGeotrigger(Geotrigger geotrigger, List<Cooldown> cooldowns,
                                  List<String> eventIds, Optional<DebugRecord> debugRecord) {
        final Date timestamp = clock.now();

        PlotLog.logDebug(context, debugRecord, "CommonMatchingService",
                "Geotrigger handled %s: %s - %s", geotrigger.getId(), geotrigger.getName(),
                geotrigger.getData());

        Map<String, String> properties = new HashMap<>(2);
        properties.put("geotrigger_id", geotrigger.getId());
        properties.put("match_id", geotrigger.getMatchId());
        eventTracker.track("geotrigger_handled", timestamp, properties, debugRecord);

        // As for notifications, exit triggers start no cooldown entry.
        if (!"exit".equals(geotrigger.getTrigger())) {
            boolean isBeacon = "beacon".equals(geotrigger.getRegionType());
            this.cooldowns.startCooldown(geotrigger.getId(), isBeacon);
        }

        if (eventIds != null) {
            deliveryTracker.record(eventIds, timestamp.getTime());
        }

        // A second clock reading, so the stored handled time and history can differ slightly from
        // the tracked event time.
        long timestampMs = clock.now().getTime();
        settings.setLastSentTime(timestampMs);
        sentStore.markGeotriggerHandled(geotrigger.getMatchId(), timestampMs);
        if (cooldowns != null) {
            for (Cooldown cooldown : cooldowns) {
                matchHistory.record(cooldown.id, timestampMs);
            }
        }
    }

    /**
     * Returns true at the first cooldown whose window is still open; cooldown ids with no recorded
     * match are skipped. Expects match.cooldowns to be non-null.
     */
    private boolean isInCooldown(BeaconMatch match) {
        Calendar now;
        Calendar cooldown;

        for (Cooldown candidate : match.cooldowns) {
            Optional<Long> lastMatched = matchHistory.lastMatched(candidate.id);
            if (lastMatched.isEmpty()) {
                continue;
            }

            // Calculate when the cooldown expires (match + cooldown period = Date).
            cooldown = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Expiry is last match time plus the cooldown length. Example: last matched 10:00:00
            // UTC with 300 seconds gives 10:05:00; at 10:04:59 the match is cooled down, at
            // exactly 10:05:00 after() is false and it is not.
            cooldown.setTimeInMillis(lastMatched.get());
            cooldown.add(Calendar.SECOND, candidate.seconds); // add cooldown duration

            // If the current date has not yet passed the cooldown, we are still within the cooldown period
            now = clock.nowCalendar();
            if (cooldown.after(now)) {
                // The listener is told which match was held back and when its cooldown ends.
                geofenceEventListener.onCooldown(match, cooldown.getTime());
                return true;
            }
        }

        return false;
    }

    /**
     * Sends the pending notifications to the app's filter service; its reply comes back as the
     * showNotifications action.
     */
    private void startNotificationService(ArrayList<FilterableNotification> pendingNotifications,
                                          Class<?> serviceClass, BeaconNotifier locker,
                                          Optional<DebugRecord> debugRecord) {
        Intent intent = new Intent(context, serviceClass);

        Set<Integer> internalIds = new HashSet<>();
        for (FilterableNotification notification : pendingNotifications) {
            internalIds.add(notification.getInternalId());
        }
        // Marks the items pending before the service starts; handleIntent clears the flag only for
        // selected, non-deferred items.
        matchStore.setPending(internalIds, true);

        intent.putParcelableArrayListExtra("notifications", pendingNotifications);
        // The lock index travels with the intent so the work can be tied back to the caller's
        // lock.
        intent.putExtra("lockIndex", locker.getLockIndex());
        intent.setAction(ActionNames.resolve(context, "plot.FilterNotifications"));
        requestHelper.attach(intent, debugRecord);
        ServiceLauncher.start(
                "CommonMatchingService", locker, intent, new Present<>(serviceClass), context);
    }

    /**
     * Counterpart of startNotificationService for geotriggers; the reply comes back as the
     * markGeotriggersHandled action.
     */
    private void startGeotriggerService(ArrayList<Geotrigger> pendingGeotriggers,
                                        Class<?> geotriggerFilter, BeaconNotifier locker,
                                        Optional<DebugRecord> debugRecord) {
        Intent intent = new Intent(context, geotriggerFilter);

        Set<Integer> internalIds = new HashSet<>();
        for (Geotrigger geotrigger : pendingGeotriggers) {
            internalIds.add(geotrigger.getInternalId());
        }
        matchStore.setPending(internalIds, true);


        intent.putParcelableArrayListExtra("geotriggers", pendingGeotriggers);
        intent.putExtra("lockIndex", locker.getLockIndex());
        requestHelper.attach(intent, debugRecord);
        intent.setAction(ActionNames.resolve(context, "plot.HandleGeotriggers"));
        // The receiver is looked up again here instead of reusing the class passed in.
        ServiceLauncher.start("CommonMatchingService", locker, intent,
                receiverFactory.findReceiver("plot.HandleGeotriggers", debugRecord), context);
    }

    /**
     * toMark holds geotriggers the app reports as handled, all holds everything it was sent.
     * Handles each one that still has a stored match.
     */
    private void markGeotriggersHandled(List<Geotrigger> toMark, List<Geotrigger> all,
                                        Optional<DebugRecord> debugRecord) {
        // Keyed by internal id, so two geotriggers with the same internal id keep only the last
        // one.
        Map<Integer, Geotrigger> markMap = new HashMap<>(toMark.size());
        for (Geotrigger geotrigger : toMark) {
            markMap.put(geotrigger.getInternalId(), geotrigger);
        }

        // Only internal ids that the match store still holds are handled; others are silently
        // dropped.
        Collection<BeaconMatch> markedMatches = matchStore.findByInternalIds(markMap.keySet());
        for (BeaconMatch match : markedMatches) {
            handleGeotrigger(markMap.get(match.internalId), match.cooldowns, match.eventIds, debugRecord);
        }

        // Pending is cleared only for geotriggers present in both lists and not deferred. Deferred
        // ones and ones not in toMark stay pending.
        if (!toMark.isEmpty()) {
            Set<Integer> remainingInternalIds = new HashSet<>(all.size());
            for (Geotrigger geotrigger : all) {
                if (!toMark.contains(geotrigger)) {
                    continue;
                }
                if (geotriggerFactory.isDeferred(geotrigger)) {
                    continue;
                }

                remainingInternalIds.add(geotrigger.getInternalId());
            }
            matchStore.setPending(remainingInternalIds, false);
        }
        // Closes the debug context opened before the geotrigger hand-off.
        requestHelper.finish(debugRecord);
    }

    /**
     * opened selects between the opened and sent actions; the intent is limited to this app's
     * package.
     */
    private void broadcastSentNotification(SentNotification message, boolean opened,
                                           Optional<DebugRecord> debugRecord, BeaconNotifier locker) {
        String action = opened
                ? ActionNames.resolve(context, "plot.OpenedNotification")
                : ActionNames.resolve(context, "plot.SentNotification");
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("notification", message);

        // The receiver is looked up under the sent-notification name for both the opened and the
        // sent action.
        ServiceLauncher.start("CommonMatchingService", locker, intent,
                receiverFactory.findReceiver("plot.SentNotification", debugRecord), context);
    }

    @Override
    public void reset() {
        // Clears viewed state, presented notifications, cooldown history and settings; the
        // cooldown, sent and match stores are left as they are.
        viewedStore.clear();
        presenter.clear();
        matchHistory.clear();
        settings.clear();
    }

    @Override
    public Collection<String> getActions() {
        // The four actions that handleIntent dispatches on.
        return Arrays.asList(new String[]{
                "com.calravik.internal.showNotifications",
                "com.calravik.internal.markGeotriggersHandled",
                "com.calravik.internal.clicked",
                "com.calravik.internal.openUriReceiver"});
    }

    // Receives intents for this object's available actions.
    @Override
    public void handleIntent(final Intent intent, BeaconNotifier locker) {
        // Dispatches on the action string; an unlisted action does nothing.
        final String action = intent.getAction();

        if ("com.calravik.internal.showNotifications".equals(action)) {
            // Selected is what the filter service chose to show; all is everything it was sent.
            final List<FilterableNotification> notifications =
                    intent.getParcelableArrayListExtra("notificationsSelected");
            final List<FilterableNotification> allNotifications =
                    intent.getParcelableArrayListExtra("notificationsAll");
            Optional<DebugRecord> debugRecord = requestHelper.extract(intent);

            // With an empty selection the loop below never runs, so the immutable empty map is
            // never written to.
            Map<Integer, FilterableNotification> notificationMap = notifications.isEmpty()
                    ? Collections.<Integer, FilterableNotification>emptyMap()
                    : new HashMap<Integer, FilterableNotification>(notifications.size());
            for (FilterableNotification notification : notifications) {
                // Deferred notifications are neither shown now nor cleared from pending below.
                if (pendingStore.isDeferred(notification)) {
                    continue;
                }
                notificationMap.put(notification.getInternalId(), notification);
            }

            // Only notifications whose match is still stored can be shown.
            Collection<BeaconMatch> markedMatches = matchStore.findByInternalIds(notificationMap.keySet());

            for (BeaconMatch match : markedMatches) {
                // Cooldown is checked again because time passed during filtering, and a
                // notification shown earlier in this loop may have recorded history for a shared
                // cooldown id.
                if (isInCooldown(match)) {
                    PlotLog.logDebug(context, debugRecord, "CommonMatchingService",
                            "Not showing notification %s, because of cooldown period.",
                            match.getMatchId());
                    continue;
                }
                FilterableNotification filterableNotification =
                        notificationMap.get(match.internalId);
                // Landing-page and app-link flags are false because such notifications never go to
                // the filter; there is no locker in this path.
                showNotification(filterableNotification, match.cooldowns, match.eventIds, false, false,
                        null, debugRecord);
            }

            geofenceEventListener.onNotificationsFiltered(markedMatches, allNotifications);

            // Same pending rule as for geotriggers: only selected, non-deferred notifications
            // found in all are cleared.
            if (!notifications.isEmpty()) {
                Set<Integer> remainingInternalIds = new HashSet<>(allNotifications.size());
                for (FilterableNotification notification : allNotifications) {
                    if (!notifications.contains(notification)) {
                        continue;
                    }
                    if (pendingStore.isDeferred(notification)) {
                        continue;
                    }

                    remainingInternalIds.add(notification.getInternalId());
                }
                matchStore.setPending(remainingInternalIds, false);
            }
            // Closes the debug context opened in handleMatches before the hand-off.
            requestHelper.finish(debugRecord);


            // Region refresh that handleMatches postponed while notifications were pending.
            refreshForNotifications(allNotifications);

        } else if ("com.calravik.internal.markGeotriggersHandled".equals(action)) {
            final List<Geotrigger> toMark = intent.getParcelableArrayListExtra("geotriggersHandled");
            final List<Geotrigger> all = intent.getParcelableArrayListExtra("geotriggersAll");
            markGeotriggersHandled(toMark, all, requestHelper.extract(intent));
        } else if ("com.calravik.internal.clicked".equals(action)) {
            final FilterableNotification notification =
                    intent.getParcelableExtra("notification");
            final PendingIntent pendingIntent =
                    intent.getParcelableExtra("pendingIntent");
            final boolean isLandingPage = intent.getBooleanExtra("isLandingPage", false);
            final boolean isAppLink = intent.getBooleanExtra("isAppLink", false);

            // Without a notification extra the click is ignored.
            if (notification != null) {
                // Mark notification as **viewed**, if necessary.
                Date timestamp = clock.now();
                // View tracking, the opened mark and the opened broadcast happen only when the
                // store doesn't already report it viewed, so repeated clicks don't repeat them.
                if (!viewedStore.isViewed(notification.getId(), timestamp)) {
                    viewedStore.markViewed(notification.getId(), timestamp);

                    Map<String, String> properties = new HashMap<>(2);
                    properties.put("notification_id", notification.getId());
                    properties.put("match_id", notification.getMatchId());
                    eventTracker.trackEvent("notification_viewed", timestamp, properties);

                    long timestampInMillis = timestamp.getTime();
                    sentStore.markOpened(notification.getMatchId(), timestampInMillis);

                    Optional<SentNotification> status =
                            sentStore.find(notification.getMatchId());
                    if (!status.isEmpty()) {
                        // Broadcast with no debug record and no locker.
                        broadcastSentNotification(status.get(), true, NoneOption.none(), null);
                    }

                }

                // Landing pages and app links open their target and return before the pending
                // intent or launch logic.
                if (isLandingPage) {
                    landingPageOpener.open(Uri.parse(notification.getData()));
                    return;
                }

                if (isAppLink) {
                    appLinkOpener.open(notification.getData());
                    return;
                }

                // Without a pending intent, a registered open-notification receiver gets a
                // broadcast; otherwise the app is launched directly.
                if (pendingIntent == null) {
                    // If there are registered receivers for notification click events, then
                    // send the notification to those and let the app itself decide how to open
                    // the app. Otherwise, if there are no registered receivers for notification
                    // click events, use the default behaviour of directly launching the app.
                    if (ActionNames.countOpenNotificationReceivers(context) > 0) {
                        String openIntentAction = ActionNames.resolve(context, "plot.OpenNotification");
                        Intent broadcastIntent = new Intent(openIntentAction);
                        broadcastIntent.setPackage(context.getPackageName());
                        broadcastIntent.putExtra("notification", notification);
                        // Registers the lock before the broadcast is sent.
                        preferences.register("NotificationHandler");
                        context.sendBroadcast(broadcastIntent);
                    } else {
                        ActionLauncher.launch(context, notification, settings);
                    }
                } else {
                    try {
                        // A failed send is logged and swallowed, so the click ends quietly.
                        pendingIntent.send();
                    } catch (Exception e) {
                        PlotLog.logError(context, "CommonMatchingService",
                                "Failed to send PendingIntent.", e);
                    }
                }
            }
        } else if ("com.calravik.internal.openUriReceiver".equals(action)) {
            final FilterableNotification notification = intent
                    .getParcelableExtra("notification");
            // Launches from the notification extra with no viewed tracking.
            ActionLauncher.launch(context, notification, settings);
        }
    }

    @Override
    public TriggerTypes.MatchCallback getCallback() {
        return new TriggerTypes.MatchCallback() {
            // Opt-in is read once per callback instance; later changes to the setting are not seen
            // by that instance.
            Boolean cachedOptIn;

            @Override
            public void onMatches(List<GeofenceEvent> uncheckedEvents, GeoPoint currentPosition) {
                // Raw events go straight to the listener with no cooldown or opt-in check here.
                geofenceEventListener.onEvents(uncheckedEvents, currentPosition);
            }

            @Override
            public boolean isEnabled() {
                if (cachedOptIn == null) {
                    cachedOptIn = settings.getOptIn().orElse(false);
                }
                return cachedOptIn;
            }
        };
    }

    /**
     * Without opt-in no refresh happens; an empty list also refreshes nothing.
     */
    private void refreshForNotifications(Collection<FilterableNotification> messages) {
        if (!settings.getOptIn().orElse(false)) {
            return;
        }
        boolean beaconsChanged = false;
        boolean geofencesChanged = false;
        for (FilterableNotification message : messages) {
            // Region type decides which region set refreshes. Example: one beacon and one geofence
            // notification set both flags, so both refresh.
            if (message.getRegionType().equals("beacon")) {
                beaconsChanged = true;
            } else {
                geofencesChanged = true;
            }
        }
        refreshRegions(beaconsChanged, geofencesChanged);
    }

    private void refreshForMatches(Collection<BeaconMatch> matches) {
        if (!settings.getOptIn().orElse(false)) {
            return;
        }
        boolean beaconsChanged = false;
        boolean geofencesChanged = false;
        for (BeaconMatch match : matches) {
            // Here the match's beacon field, not a region type string, decides beacon versus
            // geofence.
            if (!match.beacon.isEmpty()) {
                beaconsChanged = true;
            } else {
                geofencesChanged = true;
            }
        }
        refreshRegions(beaconsChanged, geofencesChanged);
    }

    /**
     * Each region set refreshes at most once per call, however many items touched it.
     */
    private void refreshRegions(boolean beaconsChanged, boolean geofencesChanged) {
        if (beaconsChanged) {
            geofenceEventListener.refreshBeacons();
        }

        if (geofencesChanged) {
            geofenceEventListener.refreshGeofences();
        }
    }
}
