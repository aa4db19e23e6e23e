/*
 * Static checks about the host app: whether its package name matches a given one, whether
 * DebugLogProvider is declared exported, and whether it is one of the library's own test or
 * example apps. Lookup failures give false instead of an exception.
 */
package com.calravik.retail.android.internal.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.calravik.retail.android.DebugLogProvider;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final public class DebugSettings {

	public static boolean isPackage(Context context, String packageName) {
		try {
			return context.getPackageName().equals(packageName);
		} catch (Exception e) {
			//getPackageName can theoretically throw
			return false;
		}
	}
	
	public static boolean isDebugProviderExported(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		
		try {
			//the provider info is looked up through reflection
			Method fint = PackageManager.class.getMethod("getProviderInfo", ComponentName.class, int.class);
			// A null result leads to false; a component that is not declared surfaces as
			// NameNotFoundException wrapped in InvocationTargetException.
			Object maybeInfo = fint.invoke(pm, new ComponentName(ctx, DebugLogProvider.class), PackageManager.GET_META_DATA);
			
			if (maybeInfo == null) return false;
			
			// Read by name from the returned object's class, so no compile-time reference to the
			// provider info type is needed.
			Field fi = maybeInfo.getClass().getField("exported");
			boolean exported = fi.getBoolean(maybeInfo);
			return exported;
			
		} catch (InvocationTargetException e) {
			//a missing provider is not logged
			if (!(e.getTargetException() instanceof PackageManager.NameNotFoundException)) {
				PlotLog.logError(ctx, "DebugSettingsHelper", "Cannot determine whether provider is available", e);
			}
			return false;
			
		} catch (Exception e) {
			//here we catch all other things
			PlotLog.logError(ctx, "DebugSettingsHelper", "Cannot determine whether provider is available", e);
			return false;
		}
	}

	public static boolean isTestOrExampleApp(Context ctx) {
		boolean isTestApp = isPackage(ctx, "com.calravik.retail.android.testapp");
		// Both the example app and its dev build count.
		boolean isExampleApp = isPackage(ctx, "com.calravik.retail.android.example") || isPackage(ctx, "com.calravik.retail.android.example.dev");

		return isTestApp || isExampleApp;
	}

}
