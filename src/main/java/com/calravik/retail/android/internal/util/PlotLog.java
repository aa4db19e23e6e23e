/*
 * Static logging front end that writes each message to the Android log, under a tag built from the
 * app label, and to the debug logger set through setDebugLogger. Debug messages are written only
 * while debug output is enabled. When a DebugRecord is given, they are also appended to its buffer
 * with a timestamp. The debug logger must be set before logging. Any failure inside a call, such
 * as a null logger or a bad format string, is caught and reported through Log.e, not thrown.
 */
package com.calravik.retail.android.internal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calravik.retail.android.internal.core.Logger;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.LogBuffer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final public class PlotLog {

	private static Logger infoLogger;
	private static Logger debugLogger;
	private static boolean debugEnabled;
	private static final SimpleDateFormat dateFormat = DateFormats.create();
	
	static public void setInfoLogger(Logger logger) {
		if (logger == null) {
			throw new IllegalArgumentException("Logger must be supplied");
		}
		infoLogger = logger;
	}
	
	static public void setDebugLogger(Logger logger) {
		debugLogger = logger;
	}

	static public void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}
	
	private static String getAppLabel(Context ctx) {
		String applicationPackageName = ctx.getPackageName();
		try {
			PackageManager packageManager = ctx.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationPackageName, 0);
			CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
			if(applicationLabel != null) {
				applicationPackageName = applicationLabel.toString();
			}
		} catch (Exception ignored) {
		}
		// Example: an app labelled Shop gives the tag "Shop/Plot"; if the label lookup fails, the
		// package name takes its place.
		return applicationPackageName + "/Plot";
	}
	
	//logs at debug level, only when debug logging is enabled
	public static void logDebug(Context ctx, Optional<DebugRecord> record, String className, String formatString, Object... formatArgs) {
		if (!debugEnabled) { return; }
		try {
			// Locale.US keeps number output fixed, so %.1f always prints a dot as the decimal
			// separator.
			String message = String.format(Locale.US, formatString, formatArgs);
			Log.d(getAppLabel(ctx), message);
			debugLogger.debug(className, message, NoneOption.none());
			if(record.isPresent()) {
				DebugRecord r = record.get();
				String timestamp;
				// SimpleDateFormat is not thread-safe, so the shared instance is locked while it
				// formats.
				synchronized (dateFormat) {
					timestamp = dateFormat.format(new Date());
				}
				LogBuffer buffer = r.log;
				// The buffer is guarded by its own lock object, which every writer of that buffer
				// has to take.
				synchronized (buffer.lock) {
					buffer.text.append(timestamp).append(": ").append(message).append("\n");
				}
			}


        } catch (Throwable t) {
			Log.e("PLOT", "Error logging developer debug message: " + formatString, t);
		}
	}
	
	public static void logWarning(Context ctx, String className, String formatString, Object... formatArgs) {
		try {
			String message = String.format(Locale.US, formatString, formatArgs);
			Log.w(getAppLabel(ctx), message);
			debugLogger.warning(className, message, NoneOption.none());


        } catch (Throwable t) {
			Log.e("PLOT", "Error logging developer debug message: " + formatString, t);
		}
	}
	
	public static void logError(Context ctx, String className, String message, Throwable t) {
		try {
			Log.e(getAppLabel(ctx), message, t);
			debugLogger.error(className, message, Optionals.of(t));


        } catch (Throwable innerT) {
			Log.e("PLOT", "Error logging developer debug message: " + message, innerT);
		}
	}

}
