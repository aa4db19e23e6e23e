/*
 * Opens an app link described in JSON by trying targets in a fixed order and stopping at the first
 * that starts. parseAppLink turns the JSON into four optional strings. openAppLink then tries the
 * app URL inside the given package, the app URL with any app, the package's Play Store page, the
 * fallback URL, and finally the host app's own launch intent. Each try goes through
 * tryStartActivity, which launches only when some activity resolves the intent. Every helper
 * catches its own exceptions and reports false, so the next step runs.
 */
package com.calravik.retail.android.internal.platform;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calravik.retail.android.internal.launcher.Launcher;
import com.calravik.retail.android.internal.model.AppLinkData;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.Present;

import org.json.JSONException;
import org.json.JSONObject;

public final class SystemAppLinkHandler implements AppLinkHandler {
    private final Context context;
    private final Launcher intentFactory;

    public SystemAppLinkHandler(Context context, Launcher intentFactory) {
        this.context = context;
        this.intentFactory = intentFactory;
    }

    @Override
    public void openAppLink(String jsonActionData) {
        // The package-restricted try needs both a URL and a package. When either is missing or the
        // try fails, the URL is retried without a package. A missing package then skips the Play
        // Store step and goes to the fallback URL.
        final AppLinkData parsed = parseAppLink(jsonActionData);

        // 0) Deliver app link
        if (
            (parsed.androidAppUrl.isEmpty() || parsed.androidPackageName.isEmpty()) ||
            !tryOpenPackage(parsed.androidAppUrl.get(), parsed.androidPackageName.get())
        ) {
            // 0.0) Try the app link without restricting it to a package
            if (
                (!parsed.androidAppUrl.isEmpty()) &&
                tryOpenPackage(parsed.androidAppUrl.get(), null)
            ) {
                // Passing null as the package leaves the view intent open to any app that handles
                // the URL. Success here ends the chain.
                return;
            }

            // 1) Try and access play store
            if (
                (parsed.androidPackageName.isEmpty()) ||
                !tryOpenPlayStore(parsed.androidPackageName.get(), parsed.androidReferrer)
            ) {
                // 2) Fallback link
                if (
                    (parsed.androidFallbackUrl.isEmpty()) ||
                    !tryOpenFallback(parsed.androidFallbackUrl.get())
                ) {
                    // 3) If failed, open Application
                    PlotLog.logWarning(context, "SystemApplinkDao", "Failed app link. Falling back to opening app");
                    final Intent intent = intentFactory.getLaunchIntent();
                    // NEW_TASK lets startActivity succeed from a Context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    private static Intent createViewIntent(String url) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        return intent;
    }

    /**
     * Only returns true if there's an Activity that can receive this intent, trying to start that Activity.
     * @param intent Activity intent.
     * @return true if suitable Activity found.
     */
    private boolean tryStartActivity(Intent intent) {
        // Resolution through the package manager happens before launching, so a false return means
        // no activity matched. The launch itself is left to the Launcher.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intentFactory.launchApp(intent);
            return true;
        }
        return false;
    }

    /**
     * @return Whether or not the intent was resolved as an application action.
     */
    private boolean tryOpenPackage(String appUrl, String packageName) {
        // Any exception while building or starting the intent is logged and turned into false, so
        // the chain goes on.
        try {
            final Intent intent = createViewIntent(appUrl);

            if (packageName != null) {
                intent.setPackage(packageName);
            }

            return tryStartActivity(intent);
        } catch(Exception e) {
            PlotLog.logError(context, "SystemApplinkDao", "Failed to deliver AndroidAppUrl Intent", e);
            return false;
        }
    }

    /**
     * @return Whether or not an intent was successfully started.
     */
    private boolean tryOpenPlayStore(String packageName, Optional<String> referrer) {
        // Click to Open Play Store
        try {
            final Intent intent = createViewIntent(
                "market://details?id=" + packageName +
                        (referrer.isEmpty() ? "" : ("&referrer=" + referrer.get()))
            );
            // Pinning the package to the Play Store app means a device without it resolves nothing
            // and falls through to the fallback URL.
            intent.setPackage("com.android.vending");
            return tryStartActivity(intent);
        } catch (Exception e) {
            PlotLog.logError(context, "SystemApplinkDao", "Failed to Open Play Store Intent", e);
            return false;
        }
    }

    /**
     * @return Whether or not an intent was successfully started.
     */
    private boolean tryOpenFallback(String url) {
        try {
            return tryStartActivity(createViewIntent(url));
        } catch (Exception e) {
            PlotLog.logError(context, "SystemApplinkDao", "Failed to deliver FallbackUrl Intent", e);
            return false;
        }
    }

    private AppLinkData parseAppLink(String json) {
        try {
            final JSONObject object = new JSONObject(json);

            // isNull is true both for a missing key and for a JSON null, so either gives an empty
            // option. Other values are read with getString.
            final Optional<String> androidAppUrl = object.isNull("androidAppUrl") ? NoneOption.none() : new Present<>(object.getString("androidAppUrl"));
            final Optional<String> androidPackageName = object.isNull("androidPackageName") ? NoneOption.none() : new Present<>(object.getString("androidPackageName"));
            final Optional<String> androidFallbackUrl = object.isNull("androidFallbackUrl") ? NoneOption.none() : new Present<>(object.getString("androidFallbackUrl"));
            final Optional<String> androidReferrer = object.isNull("androidReferrer") ? NoneOption.none() : new Present<>(object.getString("androidReferrer"));

            return new AppLinkData(androidAppUrl, androidPackageName, androidFallbackUrl, androidReferrer);
        } catch (JSONException e) {
            PlotLog.logError(context, "SystemApplinkDao", "Failed to parse Applink notification", e);
        }

        // Unparseable JSON yields all four options empty, which sends openAppLink straight to
        // launching the app.
        return new AppLinkData(NoneOption.none(), NoneOption.none(), NoneOption.none(), NoneOption.none());
    }
}
