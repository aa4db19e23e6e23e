/*
 * Reports whether fine location and activity recognition are granted, and asks for the location
 * permissions at run time.
 */
package com.calravik.retail.android.internal.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

final public class PermissionChecker implements PermissionService {

    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public final boolean hasFineLocationPermission() {
        // checkCallingOrSelfPermission also passes when this app itself holds the permission, not
        // only an IPC caller.
        return context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final boolean hasActivityRecognitionPermission() {
        return context.checkCallingOrSelfPermission("com.google.android.gms.permission.ACTIVITY_RECOGNITION") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final void requestLocationPermissions(Activity activity) {
        // Runtime requests exist only from Android 6.0 (M); on older releases this does nothing,
        // since permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new MarshmallowPermissionRequester().request(activity);
        }
    }

    private interface PermissionRequestAction {
        void request(Activity activity);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static final class MarshmallowPermissionRequester implements PermissionRequestAction {
        @Override
        public final void request(Activity activity) {
            final int requestCode = 10;
            String[] perms = new String[]{
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
            };
            // The answer arrives at the activity's onRequestPermissionsResult with request code
            // 10.
            activity.requestPermissions(perms, requestCode);
        }
    }

}
