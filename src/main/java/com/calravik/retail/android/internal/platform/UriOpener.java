package com.calravik.retail.android.internal.platform;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calravik.retail.android.internal.util.PlotLog;

/**
 * Opens a landing page URI in whichever app views it, usually the browser.
 */
public final class UriOpener {

    private final Context context;

    public UriOpener(Context context) {
        this.context = context;
    }

    public void open(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // context may not be an Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PlotLog.logError(context, "UriOpener", "No activity to open " + uri, e);
        }
    }
}
