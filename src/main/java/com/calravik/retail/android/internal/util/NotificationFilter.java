/*
 * Transforms, creates and defers FilterableNotifications; create builds one from a matched beacon,
 * distance text, type id and priority.
 */
package com.calravik.retail.android.internal.util;

import com.calravik.retail.android.FilterableNotification;
import com.calravik.retail.android.internal.model.BeaconMatch;

public interface NotificationFilter {

	FilterableNotification transform(FilterableNotification notification);
	FilterableNotification create(BeaconMatch m, String distanceString, int typeId, int priority);
	boolean isDeferred(FilterableNotification notification);

}
