/*
 * Helpers that split matched triggers into groups, order them by priority, drop duplicate keys and
 * measure the distance to a point.
 */
package com.calravik.retail.android.internal.util;

import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.GeoPoint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final public class TriggerPartitioner {

    /**
     * Each trigger lands in exactly one set: flag wins over geoflag, and a geoflag of zero or less
     * counts as no flag.
     */
    public static void partitionTrigger(BeaconMatch g, Set<BeaconMatch> noFlag, Set<BeaconMatch> flagTriggers, Set<BeaconMatch> geoflagTriggers) {
        if(g.flag) {
            flagTriggers.add(g);
        } else if (g.geoflag > 0) {
            geoflagTriggers.add(g);
        } else {
            noFlag.add(g);
        }
    }

    /**
     * Two passes put all triggers not marked low priority ahead of the low-priority ones; order
     * within each group follows the set's iteration order.
     */
    public static List<BeaconMatch> sortByPriority(Set<BeaconMatch> flagTriggers) {
        List<BeaconMatch> result = new ArrayList<>();
        for (BeaconMatch trig : flagTriggers) {
            if (!trig.lowPriority) {
                result.add(trig);
            }
        }
        for (BeaconMatch trig : flagTriggers) {
            if (trig.lowPriority) {
                result.add(trig);
            }
        }
        return result;
    }

    /**
     * Keeps one trigger per key, the first met in iteration order, so for an unordered set which
     * duplicate survives is not fixed.
     */
    public static Set<BeaconMatch> distinctByKey(Set<BeaconMatch> noFlag) {
        Set<String> seen = new HashSet<>();
        Set<BeaconMatch> uniqueTriggers = new HashSet<>();
        for (BeaconMatch g : noFlag) {
            if (seen.add(g.getKey())) {
                uniqueTriggers.add(g);
            }
        }
        return uniqueTriggers;
    }

    public static double distanceTo(BeaconMatch obj, GeoPoint a) {
        return GeoUtils.distance(obj.location, a);
    }
}
