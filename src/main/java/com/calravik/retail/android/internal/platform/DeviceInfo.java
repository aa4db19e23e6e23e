/*
 * Reports app, OS, device and framework facts through AppInfo, mostly from the package manager and
 * Build constants. Most getters catch lookup failures or null constants and return a fallback
 * string such as "unknown" instead of throwing. Framework detection probes for classes by name
 * with Class.forName. findReceiverClass resolves the broadcast receivers this package declares for
 * a derived action, and both feature checks are built on that lookup.
 */
package com.calravik.retail.android.internal.platform;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.calravik.retail.android.internal.dao.AppInfo;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.ActionNames;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Optionals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static com.calravik.retail.android.internal.util.PlotLog.logDebug;
import static com.calravik.retail.android.internal.util.NoneOption.none;

public final class DeviceInfo implements AppInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    @Override
    public final String getAppName() {
        String pack = context.getPackageName();
        String name;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pack, 0);
            name = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            // The fallback keeps the package name, so the caller can still tell which app the
            // lookup failed for.
            name = ("unknown: " + pack);
        }

        return name;
    }

    @Override
    public final String getAppVersion() {
        String version;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is optional in the manifest and can be null, so it needs its own check
            // besides the exception path.
            String tempVersion = pInfo.versionName;
            if (tempVersion != null) {
                version = tempVersion;
            } else {
                version = "unknown";
            }
        } catch (Exception e) {
            version = "unknown";
        }
        return  version;
    }

    @Override
    public final String getOsVersion() {
        String tempOsVersion = Build.VERSION.RELEASE;
        String osVersion;
        if (tempOsVersion != null) {
            osVersion = tempOsVersion;
        } else {
            osVersion = "unknown";
        }

        return osVersion;
    }

    @Override
    public final String getFrameworkName() {
        // The probes run in a fixed order and each match overwrites fn, so when several marker
        // classes are present the last match wins. With none present, "native" stays.
        String fn = "native";

        try {
            Class.forName("org.apache.cordova.CordovaActivity");
            fn = "cordova";
        } catch (Exception e) {
        }
        try {
            Class.forName("org.appcelerator.titanium.TiActivity");
            fn = "appcelerator";
        } catch (Exception e) {
        }
        try {
            Class.forName("mono.android.Runtime");
            fn = "xamarin";
        } catch (Exception e) {
        }

        return fn;
    }

    @Override
    public final String getFrameworkVersion() {
        // Stays empty when no probe succeeds. Each probe catches Throwable, so linkage errors
        // while loading a class are swallowed as well. A later successful probe overwrites an
        // earlier one, as in getFrameworkName.
        String version = "";

        try {
            Class<?> cordovaWebView = Class.forName("org.apache.cordova.CordovaWebView");
            Field f = cordovaWebView.getField("CORDOVA_VERSION");
            // The field is static, so the object passed to get is ignored.
            version = (String) f.get(cordovaWebView);
        } catch (Throwable e) {
        }

        try {
            Class<?> titaniumModule = Class.forName("ti.modules.titanium.TitaniumModule");
            Method getVersion = titaniumModule.getMethod("getVersion");
            // Needs a public no-arg constructor. Any failure here lands in the catch and leaves
            // version unchanged.
            Object module = titaniumModule.newInstance();
            version = (String) getVersion.invoke(module);
        } catch (Throwable e) {
        }

        try {
            Class.forName("mono.android.Runtime");
            version = "unknown mono version";
        } catch (Throwable e) {
        }

        return version;
    }

    @Override
    public final String getManufacturer() {
        String tempManufacturer = Build.MANUFACTURER;
        String manufacturer;
        if (tempManufacturer != null) {
            manufacturer = tempManufacturer;
        } else {
            manufacturer = "unknown";
        }
        return manufacturer;
    }

    @Override
    public final String getModel() {
        String tempModel = Build.MODEL;
        String model;
        if (tempModel != null) {
            String manufacturer = getManufacturer();
            model = tempModel;
            // Strips a leading manufacturer name from the model. For example, manufacturer "Acme"
            // and model "Acme X1" give "X1" after the trim, and a model without that prefix is
            // returned unchanged. The comparison is case-sensitive.
            if (tempModel.startsWith(manufacturer)) {
                model = tempModel.substring(manufacturer.length()).trim();
            }
        } else {
            model = "unknown";
        }
        return model;
    }

    @Override
    public final boolean isNotificationFilterEnabled() {
        // Counts as enabled only when exactly one receiver resolves for the action, because zero
        // or several matches both yield absent.
        return !findReceiverClass("plot.FilterNotifications", NoneOption.<DebugRecord>none()).isAbsent();
    }

    @Override
    public final boolean hasPermission() {
        return ActionNames.getPermissionCount(context) > 0;
    }

    @Override
    public final boolean isGeotriggerEnabled() {
        return !findReceiverClass("plot.HandleGeotriggers", NoneOption.<DebugRecord>none()).isAbsent();
    }

    @Override
    public final Optional<Class<?>> findReceiverClass(String action, Optional<DebugRecord> traceEvent) {
        PackageManager pm = context.getPackageManager();
        // ActionNames derives the full action string from the short name, and setPackage limits
        // the query to receivers in this app.
        Intent intent = new Intent(ActionNames.getAction(context, action));
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);

        try {
            Class<?> result = null;
            // Find receivers that match the intent filter.
            for (ResolveInfo info : receivers) {
                String className = info.activityInfo.name;
                // Loading each class confirms it exists in this process. A missing class aborts
                // the whole lookup with absent.
                Class<?> receiver = Class.forName(className);
                // A second match makes the action ambiguous, so the method logs a warning and
                // returns absent instead of picking one.
                if (result != null) {
                    logDebug(context, traceEvent, "SystemPhoneStateDao", "Warning: Multiple receivers for '%s' registered.", action);
                    return none();
                }

                result = receiver;
            }

            return Optionals.ofNullable(result);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return none();
        }
    }

    @Override
    public final String getPlatform() {
        return "Android";
    }
}
