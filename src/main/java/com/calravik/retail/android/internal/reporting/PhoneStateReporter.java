/*
 * Sends a phone_state analytics event when app, platform, hardware, framework, SDK version, token,
 * Play services version or handler flags differ from the values saved in IdentifierStore, then
 * saves the new values so the next call compares against them. A field with no saved value counts
 * as changed, so the first call on an empty store sends. The token check uses an in-memory copy
 * seeded from the store on first use. Afterwards eventSource reports whether location services are
 * on, and a location_services_state event is sent and saved only when that differs from the stored
 * state.
 */
package com.calravik.retail.android.internal.reporting;

import com.calravik.retail.android.internal.data.Analytics;
import com.calravik.retail.android.internal.dao.AppInfo;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.trigger.BooleanCallback;
import com.calravik.retail.android.internal.util.Consumer2;
import com.calravik.retail.android.internal.util.Optional;

import java.util.HashMap;
import java.util.Map;

public final class PhoneStateReporter implements PhoneStateListener2 {
  private final BooleanCallback eventSource;
  private final AppInfo appInfo;
  final IdentifierStore settings;
  final Clock session;
  final Analytics analytics;
  /**
   * Supplied once by the constructor and never reassigned here; it is compared with the stored
   * value, sent, and saved.
   */
  private Optional<Integer> lastPlayServicesVersion;
  private final String plotVersion;
  /**
   * Null until the first reportPhoneState call loads it from settings; afterwards it only changes
   * when a phone_state event is sent.
   */
  private Optional<String> lastToken;

  public PhoneStateReporter(Analytics analytics, BooleanCallback eventSource, AppInfo appInfo,
                            IdentifierStore settings, Clock session, String plotVersion, Optional<Integer> lastPlayServicesVersion) {
    this.analytics = analytics;
    this.eventSource = eventSource;
    this.appInfo = appInfo;
    this.settings = settings;
    this.session = session;
    this.plotVersion = plotVersion;
    this.lastPlayServicesVersion = lastPlayServicesVersion;
  }

  @Override public final void reportPhoneState() {
    Optional<String> lastAppName = settings.getAppName();
    Optional<String> lastAppVersion = settings.getAppVersion();
    Optional<String> lastPlatform = settings.getPlatform();
    Optional<String> lastPlatformVersion = settings.getPlatformVersion();
    Optional<String> lastFramework = settings.getFramework();
    Optional<String> lastFrameworkVersion = settings.getFrameworkVersion();
    Optional<String> lastHardwareManufacturer = settings.getHardwareManufacturer();
    Optional<String> lastHardwareModel = settings.getHardwareModel();
    Optional<String> lastPlotVersion = settings.getPlotVersion();
    final Optional<String> token = settings.getToken();
    Optional<Boolean> lastNotificationFilter = settings.getHasNotificationFilter();
    Optional<Boolean> lastCustomNotificationHandler = settings.getHasCustomNotificationHandler();
    Optional<Boolean> lastCustomGeotriggerHandler = settings.getHasCustomGeotriggerHandler();
    Optional<Integer> lastPlayServices = settings.getPlayServicesVersion();

    if (lastToken == null) {
      lastToken = settings.getToken();
    }

    final String appName = appInfo.getAppName();
    final String appVersion = appInfo.getAppVersion();
    final String platform = appInfo.getPlatform();
    final String platformVersion = appInfo.getPlatformVersion();
    final String framework = appInfo.getFramework();
    final String frameworkVersion = appInfo.getFrameworkVersion();
    final String hardwareManufacturer = appInfo.getHardwareManufacturer();
    final String hardwareModel = appInfo.getHardwareModel();
    final boolean notificationFilter = appInfo.hasNotificationFilter();
    final boolean customNotificationHandler = appInfo.hasCustomNotificationHandler();
    final boolean customGeotriggerHandler = appInfo.hasCustomGeotriggerHandler();
    // Defaults to false when unset; it is reported but takes no part in deciding whether anything
    // changed, and it is not saved.
    final boolean combinedMonitoring = (Boolean) settings.getCombinedMonitoring().getOrElse(false);

    final boolean appNameChanged = lastAppName.isEmpty() || !lastAppName.get().equals(appName);
    final boolean appVersionChanged = lastAppVersion.isEmpty() || !lastAppVersion.get().equals(appVersion);
    final boolean platformChanged = lastPlatform.isEmpty() || !lastPlatform.get().equals(platform);
    final boolean platformVersionChanged = lastPlatformVersion.isEmpty() ||
        !lastPlatformVersion.get().equals(platformVersion);
    final boolean hardwareManufacturerChanged = lastHardwareManufacturer.isEmpty() ||
        !lastHardwareManufacturer.get().equals(hardwareManufacturer);
    final boolean hardwareModelChanged = lastHardwareModel.isEmpty() ||
        !lastHardwareModel.get().equals(hardwareModel);
    final boolean frameworkChanged = lastFramework.isEmpty() ||
        !lastFramework.get().equals(framework);
    final boolean plotVersionChanged = lastPlotVersion.isEmpty() ||
        !lastPlotVersion.get().equals(plotVersion);
    // Compares the in-memory token with the stored one, not with appInfo, so a token change is
    // seen only once the store holds a new token.
    final boolean tokenChanged = !lastToken.equals(token);
    // Compares the stored Play services version with the value given to the constructor.
    final boolean playServicesVersionChanged = !lastPlayServices.equals(lastPlayServicesVersion);
    // For the three flags, != compares unboxed booleans because the stored side is unwrapped by
    // get first.
    final boolean notificationFilterChanged = lastNotificationFilter.isEmpty() || lastNotificationFilter.get() != notificationFilter;
    final boolean customNotificationHandlerChanged = lastCustomNotificationHandler.isEmpty() ||
        lastCustomNotificationHandler.get() != customNotificationHandler;
    final boolean customGeotriggerHandlerChanged = lastCustomGeotriggerHandler.isEmpty() ||
        lastCustomGeotriggerHandler.get() != customGeotriggerHandler;

    // The stored framework values are only read when nothing before them has changed
    final boolean sessionChanged =
        appNameChanged ||
        appVersionChanged ||
        platformChanged ||
        platformVersionChanged ||
        hardwareManufacturerChanged ||
        hardwareModelChanged ||
        frameworkChanged ||
        plotVersionChanged ||
        tokenChanged ||
        !lastFramework.get().equals(framework) ||
        lastFrameworkVersion.isEmpty() || !lastFrameworkVersion.get().equals(frameworkVersion) ||
        playServicesVersionChanged ||
        notificationFilterChanged ||
        customNotificationHandlerChanged ||
        customGeotriggerHandlerChanged;

    // lastToken is updated only here, so a run with no change leaves the cached token as it was.
    if (sessionChanged) {
      lastToken = token;
      // Sized for the fourteen keys put below.
      final Map<String, String> state = new HashMap<>(14);

      state.put("app_name", appName);
      state.put("app_version", appVersion);
      state.put("platform", platform);
      state.put("platform_version", platformVersion);
      state.put("framework", framework);
      state.put("framework_version", frameworkVersion);
      state.put("plot_version", plotVersion);
      state.put("hardware_manufacturer", hardwareManufacturer);
      state.put("hardware_model", hardwareModel);
      state.put("has_notification_filter", yesNo(notificationFilter));
      state.put("has_custom_notification_handler", yesNo(customNotificationHandler));
      state.put("has_custom_geotrigger_handler", yesNo(customGeotriggerHandler));

      // An empty version is sent as the literal text "()", a present one as its decimal string.
      String version = lastPlayServicesVersion.isEmpty() ? "()" : "" + lastPlayServicesVersion.get();
      state.put("google_play_services_version", version);
      state.put("combined_monitoring", yesNo(combinedMonitoring));
      analytics.send("phone_state", session.now(), state);

      // Saving happens after the send; the token and the combined monitoring value are not written
      // here.
      settings.setAppName(appName);
      settings.setAppVersion(appVersion);
      settings.setPlatform(platform);
      settings.setPlatformVersion(platformVersion);
      settings.setFramework(framework);
      settings.setFrameworkVersion(frameworkVersion);
      settings.setHardwareManufacturer(hardwareManufacturer);
      settings.setHardwareModel(hardwareModel);
      settings.setPlotVersion(plotVersion);
      settings.setHasNotificationFilter(notificationFilter);
      settings.setHasCustomNotificationHandler(customNotificationHandler);
      settings.setHasCustomGeotriggerHandler(customGeotriggerHandler);
      settings.setPlayServicesVersion(lastPlayServicesVersion);
    }

    // Runs whether or not phone_state was sent; the check happens whenever eventSource delivers
    // its value.
    eventSource.onResult(new Consumer2() {
      @Override public final void accept(Object o) {
        // The delivered value is cast to Boolean, so eventSource must pass a Boolean.
        boolean enabled = (Boolean) o;
        Optional<Boolean> lastState = settings.getLocationServicesEnabled();
        if (lastState.isEmpty() || lastState.get() != enabled) {
          Map<String, String> state = new HashMap<>(2);
          state.put("current", enabled ? "enabled" : "disabled");
          // Example: stored true and now false sends current disabled and previous enabled; with
          // nothing stored, previous is unknown.
          String previous = lastState.isEmpty() ? "unknown" : lastState.get() ? "enabled" : "disabled";
          state.put("previous", previous);
          analytics.send("location_services_state", session.now(), state);
          settings.setLocationServicesEnabled(enabled);
        }
      }
    });
  }

  private static String yesNo(boolean b) {
    return b ? "yes" : "no";
  }
}
