/*
 * Turns geofence, location, dwell, filter and cooldown signals into debug-report entries held in a
 * GeofenceStore, and keeps timestamps and the last location in an IdentifierStore. Location and
 * geofence callbacks pass through isEligible and then reportEvent, which adds a
 * GeofenceNotification whose reason is replaced by a permission reason when the app may not post
 * notifications. Filter, dwell and cooldown callbacks go through logEvent, which attaches a reason
 * to an id and is skipped entirely without that permission. Most entry points do nothing when
 * enabled is false. addLocation feeds a newest-first list that processLocations reads to set each
 * stored notification's distance; processLocations opens a store processing pass and
 * finishLocations closes it.
 */
package com.calravik.retail.android.internal.reporting;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.calravik.retail.android.FilterableNotification;
import com.calravik.retail.android.internal.LocationMonitor;
import com.calravik.retail.android.internal.service.BeaconStore;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.service.GeofenceStore;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.data.MatchStore;
import com.calravik.retail.android.internal.storage.SentStore;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.Coordinate;
import com.calravik.retail.android.internal.model.DwellSchedule;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.model.GeofenceEvent;
import com.calravik.retail.android.internal.model.GeofenceNotification;
import com.calravik.retail.android.internal.model.NotificationReason;
import com.calravik.retail.android.internal.status.ReportResult;
import com.calravik.retail.android.internal.util.GeoUtils;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Preconditions;
import com.calravik.retail.android.internal.util.Present;
import com.calravik.retail.android.internal.util.TriggerPartitioner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class GeofenceEventReporter implements GeofenceEventListener {
  public final LocationMonitor monitor;
  /**
   * Package-visible, like store and sentNotifications, so ReportStatusHandler can read report data
   * and saved dates directly from this object.
   */
  final IdentifierStore settings;
  final GeofenceStore store;
  final SentStore sentNotifications;
  public final boolean enabled;

  private final MatchStore notifications;
  private final BeaconStore dwellRepository;
  private final Context context;
  private final Clock clock;

  /**
   * Newest-first history: addLocation pushes onto the head, and processLocations reads the head
   * and trims one entry from the tail per call.
   */
  private LinkedList<GeoPoint> recentLocations;

  public GeofenceEventReporter(GeofenceStore store,
                               IdentifierStore settings,
                               MatchStore notificationRepository,
                               SentStore sentNotifications,
                               Clock clock,
                               LocationMonitor monitor,
                               Context context,
                               BeaconStore dwellRepository, boolean enabled) {
    // Every collaborator except context is checked here; context is first used inside
    // notificationsEnabled.
    Preconditions.checkNotNull(store);
    Preconditions.checkNotNull(settings);
    Preconditions.checkNotNull(notificationRepository);
    Preconditions.checkNotNull(sentNotifications);
    Preconditions.checkNotNull(clock);
    Preconditions.checkNotNull(monitor);
    Preconditions.checkNotNull(dwellRepository);

    this.enabled = enabled;
    this.store = store;
    this.settings = settings;
    this.notifications = notificationRepository;
    this.sentNotifications = sentNotifications;
    this.clock = clock;
    this.monitor = monitor;
    this.dwellRepository = dwellRepository;
    this.context = context;
    recentLocations = new LinkedList<>();
  }

  /**
   * Receives the ReportResult built by ReportStatusHandler.run, which carries either the
   * notification list or a reason why there is none.
   */
  public interface ResultCallback2 {
    void onResult(ReportResult result);
  }

  @Override public final void addLocation(GeoPoint gp) {
    // push inserts at the head, so getFirst in processLocations returns the most recently added
    // point.
    recentLocations.push(gp);
  }

  @Override public final void recordEnter(Date enterTime) {
    settings.setEnterDate(enterTime);
  }

  @Override public final void recordExit(Date exitTime) {
    settings.setExitDate(exitTime);
  }

  @Override public final void rejectFilteredNotifications(Collection<BeaconMatch> allowedMatches,
                                                          List<FilterableNotification> allBroadcastedNotifications) {
    if (!enabled) {
      return;
    }

    // The broadcast list holds FilterableNotification objects, so their internal ids are collected
    // to look up the matching BeaconMatch records.
    final Collection<Integer> internalIds = new ArrayList<>();
    for (final FilterableNotification notification : allBroadcastedNotifications) {
      internalIds.add(notification.getInternalId());
    }

    for (final BeaconMatch m : notifications.findByInternalIds(internalIds)) {
      // A looked-up match missing from allowedMatches gets a rejection reason; contains relies on
      // BeaconMatch equality.
      if (!allowedMatches.contains(m)) {
        logEvent(m.id(), NotificationReason.REJECTED_NOTIFICATION_FILTER.value);
      }
    }
  }

  @Override public final void onGeofenceEvent(final BeaconMatch match, final boolean wasInGeofencePreviousCheck, final boolean isInGeofenceCurrentCheck, GeoPoint intersectionPoint) {
    reportGeofence(match, wasInGeofencePreviousCheck, isInGeofenceCurrentCheck, intersectionPoint, true);
  }

  /**
   * Maps the two flags to one of four reasons: both true gives ENTER_STILL_IN_GEOFENCE, only
   * previous gives EXIT_STILL_IN_GEOFENCE, only current gives ENTER_NOT_IN_GEOFENCE, neither gives
   * EXIT_NOT_IN_GEOFENCE. The ripple flag goes to text unchanged; it is true from onGeofenceEvent
   * and false from onLocationUpdate.
   */
  private void reportGeofence(final BeaconMatch match, final boolean wasInGeofencePreviousCheck, final boolean isInGeofenceCurrentCheck, GeoPoint gp, final boolean ripple) {
    if (isEligible(match)) {
      if (wasInGeofencePreviousCheck && isInGeofenceCurrentCheck) {
        reportEvent(match, NotificationReason.ENTER_STILL_IN_GEOFENCE.text(ripple), gp);
      } else if (wasInGeofencePreviousCheck) {
        reportEvent(match, NotificationReason.EXIT_STILL_IN_GEOFENCE.text(ripple), gp);
      } else if (isInGeofenceCurrentCheck) {
        reportEvent(match, NotificationReason.ENTER_NOT_IN_GEOFENCE.text(ripple), gp);
      } else {
        reportEvent(match, NotificationReason.EXIT_NOT_IN_GEOFENCE.text(ripple), gp);
      }
    }
  }

  @Override public final void onLocationUpdate(BeaconMatch match, boolean wasInGeofencePreviousCheck, boolean isInGeofenceCurrentCheck, boolean isAccurateEnough, GeoPoint gp) {
    // Skipped matches produce no entry at all, not even the inaccurate-location one.
    if (match.skipped) {
      return;
    }

    // An inaccurate fix records INACCURATE_LOCATION and the geofence flags are not evaluated for
    // it.
    if (!isAccurateEnough) {
      if (isEligible(match)) {
        reportEvent(match, NotificationReason.INACCURATE_LOCATION.value, gp);
      }
    } else {
      reportGeofence(match, wasInGeofencePreviousCheck, isInGeofenceCurrentCheck, gp, false);
    }
  }

  @Override public final void onDwellSchedules(
      Set<BeaconMatch> matches, Set<String> notifiedMatches, boolean inGeofence) {
    if (!enabled) {
      return;
    }

    // Fetched once before the loops; every eligible match is compared with every schedule, so work
    // grows as matches times schedules.
    Set<DwellSchedule> dwellSchedules = dwellRepository.getDwellSchedules(inGeofence);
    for (final BeaconMatch bm : matches) {
      if (isEligible(bm)) {
        for (DwellSchedule schedule : dwellSchedules) {
          // A match already in notifiedMatches is skipped; otherwise one reason is logged per
          // schedule whose beaconId equals the match id, so two such schedules give two entries.
          if (bm.id().equals(schedule.beaconId) && !notifiedMatches.contains(bm.id())) {
            String reason = NotificationReason.DWELL_SCHEDULLED.format(schedule.duration);
            logEvent(bm.id(), reason);
          }
        }
      }
    }
  }

  @Override public final void reportNotificationStates(List<GeofenceEvent> events, GeoPoint intersectionPoint) {
    for (GeofenceEvent event : events) {
      // Each event carries its own reason; events whose match fails isEligible are dropped.
      if (isEligible(event.match)) {
        reportEvent(event.match, event.reason.value, intersectionPoint);
      }
    }
  }

  @Override public final void reportCooldown(BeaconMatch match, Date cooldownEndDate) {
    if (isEligible(match)) {
      String reason = NotificationReason.IN_COOLDOWN_PERIOD.format(cooldownEndDate);
      logEvent(match.id(), reason);
    }
  }

  @Override public final void startMonitoring() {
    if (enabled) {
      store.startMonitoring();
    }
  }

  @Override public final void stopMonitoring() {
    if (enabled) {
      store.stopMonitoring();
    }
  }

  @Override public final void processLocations() {
    if (!enabled) {
      return;
    }

    // The start time is saved before processing begins, so ReportStatusHandler can show it next to
    // the end time saved by finishLocations.
    settings.setProcessStartDate(clock.calendar().getTime());

    store.beginProcessing();

    // Only the newest point is used; with no points the distance pass below is skipped and no
    // distance is set.
    final Optional<GeoPoint> currentLocation = !recentLocations.isEmpty() ? new Present<>(recentLocations.getFirst()) : NoneOption.none();

    if (!currentLocation.isEmpty()) {
      for (GeofenceNotification n : store.getNotifications()) {
        Coordinate c1 = new Coordinate(n.latitude, n.longitude);
        Coordinate c2 = currentLocation.get();
        double dist = GeoUtils.distance(c1, c2);
        // The int cast truncates the distance, so 12.9 is stored as 12.
        store.setDistance(n.internalId, (int) dist);
      }
    }

    // Drop the oldest location; the newest one is stored as the last location
    if (recentLocations.size() > 1) recentLocations.removeLast();

    // Skipped only when no location has ever been added.
    if (recentLocations.size() > 0) settings.setLastLocation(recentLocations.getFirst());
  }

  @Override public final void finishLocations() {
    if (!enabled) return;

    // Pairs with the start time and beginProcessing from processLocations.
    settings.setProcessEndDate(clock.calendar().getTime());
    store.endProcessing();
  }

  @Override public final void setTrackingActive(final boolean active) {
    if (enabled) settings.setTrackingActive(active);
  }

  @Override public final void setBeaconsActive(final boolean active) {
    if (enabled) settings.setBeaconsActive(active);
  }

  private boolean notificationsEnabled() {
    // Checked on every reportEvent and logEvent call, so a permission change affects the next
    // entry without re-creating the reporter.
    final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
    if (!notificationManager.areNotificationsEnabled()) {
      return false;
    }

    return true;
  }

  private void reportEvent(BeaconMatch match, String reason, GeoPoint intersection) {
    // The distance is computed before the permission check, so both branches store the same
    // distance.
    double distance = TriggerPartitioner.distanceTo(match, intersection);
    if (notificationsEnabled()) {
      store.add(new GeofenceNotification(match, distance, reason));
    } else {
      // Without notification permission the entry is still stored, but its reason no longer shows
      // which geofence case applied.
      store.add(new GeofenceNotification(match, distance, NotificationReason.NO_NOTIFICATION_PERMISSIONS.value));
    }

  }

  private void logEvent(final String id, final String reason) {
    // Unlike reportEvent, no substitute reason is written when notifications are off; the reason
    // is dropped.
    if (notificationsEnabled()) {
      store.addReason(id, reason);
    }
  }

  private boolean isEligible(BeaconMatch match) {
    // Returns false for every match when reporting is disabled, which is how the isEligible-based
    // callbacks honor enabled.
    return enabled && !match.blocked && !match.cooldown;
  }

}
