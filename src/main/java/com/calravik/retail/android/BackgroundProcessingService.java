/*
 * A started and bound service that asks the system to recreate it after it is killed
 * (START_STICKY) and gives every binding client the same BackgroundProcessor.LocalBinder, built
 * around this service instance.
 */
package com.calravik.retail.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calravik.retail.android.internal.reporting.BackgroundProcessor;

public final class BackgroundProcessingService extends Service {

    private BackgroundProcessor.LocalBinder binder = new BackgroundProcessor.LocalBinder(this);

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }
}
