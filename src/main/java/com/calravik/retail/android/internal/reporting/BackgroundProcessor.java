package com.calravik.retail.android.internal.reporting;

import android.os.Binder;

import com.calravik.retail.android.BackgroundProcessingService;

/**
 * Binding to the background processing service from within the app's own process.
 */
public final class BackgroundProcessor {

    private BackgroundProcessor() {
    }

    /**
     * Returned from onBind; a client in the same process gets the running service from it.
     */
    public static final class LocalBinder extends Binder {
        private final BackgroundProcessingService service;

        public LocalBinder(BackgroundProcessingService service) {
            this.service = service;
        }

        public BackgroundProcessingService getService() {
            return service;
        }
    }
}
