/*
 * A content provider kept only for the side effect of its onCreate, which sets Plot's debug
 * logging flag once when the system creates the provider. Declared providers are created as the
 * app process starts, so the flag is set before most other code in that process can log.
 */
package com.calravik.retail.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calravik.retail.android.internal.util.DebugSettings;
import com.calravik.retail.android.internal.util.PlotLog;

/**
 * Switch for the debug log: an app that declares this provider exported gets Plot's debug logging
 * (see DebugSettings.isDebugProviderExported). It serves no data; every data method returns null
 * or 0.
 */
public final class DebugLogProvider extends ContentProvider {

    @Override
    public final boolean onCreate() {
        // Logging is on if either check holds. Both checks read from this provider's context, and
        // the flag is set again each time a process creates the provider.
        PlotLog.setDebugEnabled(DebugSettings.isDebugProviderExported(getContext())
                || DebugSettings.isTestOrExampleApp(getContext()));
        // Returning true tells Android the provider loaded. The result does not depend on whether
        // logging was enabled.
        return true;
    }

    @Nullable
    @Override
    public final Cursor query(@NonNull final Uri uri, @Nullable final String[] projection,
                              @Nullable final String selection, @Nullable final String[] selectionArgs, @Nullable final String sortOrder) {
        // Callers always get no cursor, whatever URI or arguments they pass.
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
}
