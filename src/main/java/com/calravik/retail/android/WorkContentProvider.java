/*
 * A content provider that serves no data: query, getType and insert return null, and delete and
 * update return 0. Its only work happens in onCreate, which the system runs when the app process
 * starts. There it dispatches a "com.calravik.work-initialize" intent to PlotBroadcastHandler on a
 * background AsyncTask.
 */
package com.calravik.retail.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calravik.retail.android.internal.util.AsyncTaskCompat;
import com.calravik.retail.android.internal.util.PlotLog;

public final class WorkContentProvider extends ContentProvider {

    @Override
    public final boolean onCreate() {
        // The dispatch runs off the main thread so provider creation, which blocks app startup,
        // stays short. Returning true tells the system the provider loaded.
        AsyncTaskCompat.executeParallel(new InitializeTask(), new Context[]{getContext()});
        return true;
    }

    @Nullable
    @Override
    public final Cursor query(@NonNull final Uri uri, @Nullable final String[] projection,
                              @Nullable final String selection, @Nullable final String[] selectionArgs, @Nullable final String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public final String getType(@NonNull final Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public final Uri insert(@NonNull final Uri uri, @Nullable final ContentValues values) {
        return null;
    }

    @Override
    public final int delete(@NonNull final Uri uri, @Nullable final String selection, @Nullable final String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(@NonNull final Uri uri, @Nullable final ContentValues values,
                            @Nullable final String selection, @Nullable final String[] selectionArgs) {
        return 0;
    }

    private static final class InitializeTask extends AsyncTask<Context, Void, Void> {

        @Override
        protected Void doInBackground(final Context... params) {
            return initializeTasks(params);
        }

        private static Void initializeTasks(final Context... contexts) {
            // Called with no contexts, the task does nothing.
            if (contexts.length == 0) return null;

            final Context context = contexts[0];

            // Exceptions are logged rather than thrown, so a failed dispatch does not escape the
            // background task.
            try {
                final Intent initIntent = new Intent("com.calravik.work-initialize", null, context, PlotBroadcastHandler.class);
                IntentDispatcher.dispatch("WorkContent", context, initIntent);
            } catch (final Exception exception) {
                PlotLog.logError(context, "WorkContent", "Failed to initialize tasks", exception);
            }
            return null;
        }
    }
}
