/*
 * Keeps location fences around a given position up to date from one position and the lists of
 * entered and exited matches, while subclasses supply the actual fence API through the abstract
 * region, add, remove and intent hooks. handleLocations trims the matches to the stored capacity
 * and checks location permission. It then builds two circles plus one fence per match, removes
 * every registered fence, and adds the new set only after removal succeeds. The notifier is
 * acquired before that chain and released once at its end, on either path. Fence broadcasts carry
 * this monitor's action string, and handleIntent routes them to onIntent.
 */
package com.calravik.retail.android.internal.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.calravik.retail.android.PlotBroadcastHandler;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.trigger.LocationHandler;
import com.calravik.retail.android.internal.trigger.TriggerHandler;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.Coordinate;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.util.Consumer2;
import com.calravik.retail.android.internal.util.GeoUtils;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PermissionService;
import com.calravik.retail.android.internal.util.PlotLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractGeofenceMonitor<RegionType> implements IntentHandler, LocationHandler {
    /**
     * Supplies the fence capacity and receives the exit radius computed by buildRegions.
     */
    private final IdentifierStore settings;
    private final PermissionService permissions;
    final Context context;
    /**
     * Set through setHandler and used by subclasses to report fence events; it is null until then.
     */
    protected TriggerHandler listener;
    /**
     * Set as the PendingIntent's action and also the only action that handleIntent accepts.
     */
    private final String action;
    private PendingIntent pendingIntent;

    public AbstractGeofenceMonitor(Context context, IdentifierStore settings, PermissionService permissions, String action) {
        this.context = context;
        this.settings = settings;
        this.permissions = permissions;
        this.action = action;
    }

    @Override
    public void setHandler(TriggerHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void handleLocations(Optional<GeoPoint> opt_position, Optional<List<BeaconMatch>> opt_enteredBeacons,
                                      Optional<List<BeaconMatch>> opt_exitedBeacons, final BeaconNotifier notifier) {

        // If any input is absent, nothing changes: the registered fences stay and the notifier is
        // never acquired.
        if (opt_position.isEmpty() || opt_enteredBeacons.isEmpty() || opt_exitedBeacons.isEmpty()) {
            return;
        }

        // Entered matches get action 3, exited matches get action 2.
        final List<BeaconMatch> nearbyBeacons = new ArrayList<>(opt_enteredBeacons.get());
        // Entered ids are filled in first and exited ids second, so an id in both lists ends up
        // mapped to 2, and both copies of that match in the list get the exiting action.
        final HashMap<String, Integer> actionMap = new HashMap<>();
        for (BeaconMatch beaconMatch : opt_enteredBeacons.get()) {
            actionMap.put(beaconMatch.getId(), 3);
        }
        for (BeaconMatch exitedBeacon : opt_exitedBeacons.get()) {
            actionMap.put(exitedBeacon.getId(), 2);
        }

        // Exited matches go after entered ones, so when the list is cut below, exited matches are
        // dropped first.
        nearbyBeacons.addAll(opt_exitedBeacons.get());

        int maxGeofences = settings.getMaxGeofences().getOrElse(100);
        // With no stored limit, 100 gives room for 98 match fences. A limit of 3 or less still
        // allows 2.
        int maxBeaconSpace = Math.max(maxGeofences - 2, 2);

        // Keep at most the configured number of fences, leaving room for the two circular ones.
        final List<BeaconMatch> finalNearBeacons =
                nearbyBeacons.subList(0, Math.min(nearbyBeacons.size(), maxBeaconSpace));

        Coordinate fenceCenter = opt_position.get();

        // This check comes before buildRegions, so without permission no regions are built and the
        // stored radius is not touched. The notifier is not yet acquired, so nothing needs
        // releasing.
        if (!permissions.hasLocationPermission()) {
            PlotLog.logDebug(
                context,
                NoneOption.none(),
                TAG,
                "No permission granted for using location services. Not monitoring geofences."
            );

            return;
        }

        final List<RegionType> geoFences = buildRegions(fenceCenter, finalNearBeacons, actionMap);

        // Held across the whole asynchronous remove-then-add chain. Either the add completion or
        // the failed-remove branch releases it.
        notifier.acquire();

        final Consumer2<Task<Void>> addCompletion = new Consumer2<Task<Void>>() {
            @Override
            public void accept(Task<Void> addTask) {
                notifier.release();

                if (!addTask.isSuccessful()) {
                    PlotLog.logWarning(context, TAG, "Failed to start monitoring for geofences: %s", addTask.getException());
                }
            }
        };

        // Remove all geofences we had monitoring and add our new set.
        removeAllGeofences(new Consumer2<Task<Void>>() {
            @Override
            public void accept(Task<Void> removeTask) {
                // The new set is added only after a successful remove, so the old and new sets are
                // never registered together. On failure the new set is not added.
                if (removeTask.isSuccessful()) {
                    addGeofences2(geoFences, addCompletion);
                } else {
                    notifier.release();
                    PlotLog.logWarning(context, TAG, "Failed to remove geofences: %s", removeTask.getException());
                }
            }
        });
    }

    // Two circular fences around the position, followed by one fence per match.
    private List<RegionType> buildRegions(Coordinate origin, List<BeaconMatch> nearBeacons, HashMap<String, Integer> actions) {
        final List<RegionType> fences = new ArrayList<>();
        // Starts at 250 and widens to the farthest match, so every match lies inside it. A
        // farthest match at 900 gives 900, and one at 120 keeps 250. With no matches the radius
        // becomes 100000.
        int exitRadius = 250;

        if(!nearBeacons.isEmpty()){
            int maxDistance = findMaxDistance(origin, nearBeacons);
            exitRadius = Math.max(exitRadius, maxDistance);

        } else {
            exitRadius = 100000;

        }

        // Stored before any fence is registered, so it holds the newest radius even if adding the
        // fences later fails.
        settings.setMonitoringRadius(exitRadius);
        // Three times the exit radius, but at least 2000. Exit 250 gives 2000, exit 900 gives
        // 2700, and the empty case gives 300000.
        int enterRadius = Math.max(3 * exitRadius, 2000);

        fences.add(createCircleRegion(origin, exitRadius, false));
        fences.add(createCircleRegion(origin, enterRadius, true));

        for (BeaconMatch beaconMatch : nearBeacons) {
            // Ids missing from the map fall back to 3, the entering action.
            int action = actions.containsKey(beaconMatch.getId())
                ? actions.get(beaconMatch.getId())
                : 3;
            fences.add(createBeaconRegion(beaconMatch, action));
        }

        return fences;
    }

    protected final PendingIntent getPendingIntent(){
        // Built once and then reused. Request code 0 with FLAG_UPDATE_CURRENT keeps an existing
        // matching PendingIntent and replaces its extras.
        if(pendingIntent == null){
            Intent intent = new Intent(action, null, context, PlotBroadcastHandler.class);
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;
    }

    @Override
    public final Collection<String> getActions() {
        return Collections.singleton(action);
    }

    @Override
    public final void handleIntent(Intent intent, final BeaconNotifier notifier) {
        // Intents with any other action are ignored, so several handlers can share one receiver.
        if (action.equals(intent.getAction())) {
            onIntent(intent, notifier);
        }
    }

    /**
     * Removes all set geofences from the location provider and calls the completion when done.
     */
    protected abstract void removeAllGeofences(Consumer2<Task<Void>> completion);

    /**
     * Create a circular geofence with some radius around the given coordinate.
     * This returned object can be used in addGeofences2 to monitor the fence.
     */
    protected abstract RegionType createCircleRegion(Coordinate opt_coord, int radius, boolean enter);

    /**
     * Create a geofence centered at the location of the match.
     * This returned object can be used in addGeofences2 to monitor the fence.
     */
    protected abstract RegionType createBeaconRegion(BeaconMatch beaconMatch, int action);

    /**
     * Adds the given geofences at once and monitors them, then calls the completion.
     */
    protected abstract void addGeofences2(List<RegionType> fences, Consumer2<Task<Void>> completion);

    /** Called with the applicable intent if it matches our action */
    protected abstract void onIntent(Intent intent, BeaconNotifier notifier);

    @Override
    public final void startHandling(final BeaconNotifier notifier){
        // The notifier is held until the removal task reports back.
        notifier.acquire();
        removeAllGeofences(new Consumer2<Task<Void>>() {
            @Override
            public void accept(Task<Void> removeTask) {
                notifier.release();
                if(!removeTask.isSuccessful()){
                    PlotLog.logWarning(context, TAG, "Failed to clear geofences: %s", removeTask.getException());
                }
            }
        });

        // Clearing the cached PendingIntent makes the next getPendingIntent build a fresh one.
        // This does not wait for the removal callback.
        if(pendingIntent != null){
            pendingIntent.cancel();
            pendingIntent = null;
        }
    }

    /**
     * Returns the largest distance from origin to any match location, truncated to an int; an
     * empty list gives 0.
     */
    private static int findMaxDistance(Coordinate origin, List<BeaconMatch> beaconSpace) {
        double maxDistance = 0;

        for (BeaconMatch beacon : beaconSpace) {
            double distance = GeoUtils.distance(origin, beacon.location);
            if (distance > maxDistance) {
                maxDistance = distance;
            }
        }

        return (int) maxDistance;
    }

    private static final String TAG = "AbstractGeofenceMonitoringService";
}
