/*
 * Builds the debug report for a ResultCallback2 from the data a GeofenceEventReporter has
 * gathered. When the reporter's store has a report, each notification gets a dateSentText from its
 * matching sent record, and the list goes out with the saved last location and the enter, exit and
 * processing times. Otherwise a single reason for the missing report is chosen and sent with those
 * same saved values.
 */
package com.calravik.retail.android.internal.reporting;

import com.calravik.retail.android.SentNotification;
import com.calravik.retail.android.internal.model.GeofenceNotification;
import com.calravik.retail.android.internal.model.NotificationReason;
import com.calravik.retail.android.internal.status.ReportResult;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;

import java.util.Date;
import java.util.List;

public final class ReportStatusHandler implements ReportHandler {
  final GeofenceEventReporter reporter;
  final GeofenceEventReporter.ResultCallback2 callback;

  public ReportStatusHandler(GeofenceEventReporter reporter, GeofenceEventReporter.ResultCallback2 callback) {
    this.reporter = reporter;
    this.callback = callback;
  }

  @Override
  public final void run() {
    Optional<List<GeofenceNotification>> notifications = reporter.store.getReport();

    if (!notifications.isEmpty()) {
      for (GeofenceNotification notification : notifications.get()) {
        Optional<Date> dateSent;

        // Notifications without a matching sent record get an empty dateSentText; a found record's
        // millisecond timestamp is formatted with the shared dateFormat.
        Optional<SentNotification> sentOptional = reporter.sentNotifications.find(notification.sentKey, notification.sentId);
        if (sentOptional.isEmpty()) {
          dateSent = NoneOption.none();
        }
        else {
          long timestamp = sentOptional.get().getDateSent();
          dateSent = new Present<>(new Date(timestamp));
        }

        notification.dateSentText = dateSent.isEmpty() ? "" : GeofenceNotification.dateFormat.format(dateSent.get());
      }

      callback.onResult(new ReportResult(notifications, reporter.settings.getLastLocation(), reporter.settings.getEnterDate(), reporter.settings.getExitDate(), reporter.settings.getProcessStartDate(), reporter.settings.getProcessEndDate()));
    }
    else {
      String reason;

      // Reasons are checked in order and the first hit wins; an unset debug mode counts as on and
      // unset permission and location flags count as false, so with a token present and nothing
      // else set the reason is NOTIFICATIONS_NOT_LOADED_YET.
      if (!((Boolean) reporter.settings.getDebugMode().getOrElse(true))) {
        reason = NotificationReason.DEBUG_MODE_OFF.value;
      }
      else if (reporter.settings.getToken().isEmpty()) {
        reason = NotificationReason.PUBLIC_TOKEN_NOT_SET.value;
      }

      else if ((Boolean) reporter.settings.getNoLocationPermission().getOrElse(false)) {
        reason = NotificationReason.NO_LOCATION_PERMISSION.value;
      }
      else if ((Boolean) reporter.settings.getNoLocationDetermined().getOrElse(false)) {
        reason = NotificationReason.NO_LOCATION_DETERMINED.value;
      }
      else {
        reason = NotificationReason.NOTIFICATIONS_NOT_LOADED_YET.value;
      }

      callback.onResult(new ReportResult(reason, reporter.settings.getLastLocation(), reporter.settings.getEnterDate(), reporter.settings.getExitDate(), reporter.settings.getProcessStartDate(), reporter.settings.getProcessEndDate()));
    }
  }

}
