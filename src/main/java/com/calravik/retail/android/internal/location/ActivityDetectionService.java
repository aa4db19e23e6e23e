/*
 * Registers with Google Play activity recognition for the enter and exit transitions named in
 * stored settings, and turns each delivered transition broadcast into a trigger. The start method
 * reads the settings and checks permission, builds one ActivityTransition per wanted pair, and
 * requests updates through a PendingIntent. That PendingIntent carries the same action that
 * getActions reports, so the resulting broadcast comes back into handleIntent. There it is
 * described as text, wrapped in a debug record and passed to the TriggerCallback set through
 * setListener. The registered flag keeps repeated start calls from registering again, and stop
 * removes the updates with an equal PendingIntent.
 */
package com.calravik.retail.android.internal.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.Task;
import com.calravik.retail.android.PlotBroadcastHandler;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.trigger.TriggerCallback;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.util.Consumer2;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PermissionService;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.Present;
import com.calravik.retail.android.internal.util.TextUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ActivityDetectionService implements IntentHandler, GeofenceListener {
    private static final String ACTION_ACTIVITY_DETECTION = "INTENT_ACTIVITY_DETECTION";
    /**
     * Log tag passed to every PlotLog call in this class.
     */
    private final String tag = "BasicActivityDetectionService";
    final Context context;
    private final IdentifierStore settings;
    private final PlotContextManager eventLog;
    private final GoogleTaskRunner dispatcher;
    private final PermissionService permissions;
    /**
     * Built lazily and reused by createPendingIntent, so start and stop hand Play services
     * PendingIntents for the same intent.
     */
    private Intent intent;
    private ActivityRecognitionClient activityClient;
    private TriggerCallback listener;
    /**
     * Set by start once detection is enabled, and cleared only when start sees detection disabled.
     */
    private boolean registered = false;

    ActivityDetectionService(Context context,
                             IdentifierStore settings,
                             PlotContextManager eventStore,
                             GoogleTaskRunner dispatcher,
                             PermissionService permissions) {
        this.context = context;
        this.settings = settings;
        this.eventLog = eventStore;
        this.dispatcher = dispatcher;
        // The client is created once per instance; the request in start and the removal in stop
        // both go through it.
        this.activityClient = new ActivityRecognitionClient(context);
        this.permissions = permissions;
    }

    @Override
    public Collection<String> getActions() {
        // Only broadcasts with this action are routed here; it matches the action set on the
        // PendingIntent intent.
        return Collections.singleton(ACTION_ACTIVITY_DETECTION);
    }

    @Override
    public void handleIntent(Intent intent, final BeaconNotifier notifier) {
        Optional<ActivityTransitionEvent> optEvent;
        // Every path that finds no result, a null result or an empty event list leaves optEvent
        // empty, and nothing is logged or fired.
        if (ActivityTransitionResult.hasResult(intent)) {
            final ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
            if (result != null) {
                // Only the first transition event is used; later events in the same result are not
                // handled.
                if (result.getTransitionEvents().size() > 0)
                    optEvent = new Present<>(result.getTransitionEvents().get(0));
                else
                    optEvent = NoneOption.none();
            } else
                optEvent = NoneOption.none();
        } else
            optEvent = NoneOption.none();

        if (optEvent.isPresent()) {
            final ActivityTransitionEvent transitionEvent = optEvent.get();

            // The text has the same form that start compares against the stored list, for example
            // "EXIT-VEHICLE".
            String description = describeTransition(transitionEvent.getTransitionType(),
                    transitionEvent.getActivityType());

            Optional<DebugRecord> eventRecord =
                    this.eventLog.createRecord(ContextRequest.TRIGGER_TRANSITION, description,
                            this.getClass());

            PlotLog.logDebug(context, eventRecord, tag, "Triggered activity transition: %s",
                    description);

            // Without a listener the transition is still logged and its record is still finished.
            if (listener != null)
                listener.onTrigger(notifier, eventRecord);

            // The record is finished after the listener returns; an exception thrown by the
            // listener would skip this call.
            this.eventLog.finishRecord(eventRecord);
        }

    }

    @Override
    public void start(final BeaconNotifier notifier, final Optional<DebugRecord> record) {
        // Registration runs only while no earlier start has marked it done, so repeated calls do
        // not stack requests.
        if (!registered) {
            if (settings.isActivityDetectionEnabled().orElse(false)) {
                if (!permissions.isActivityRecognitionGranted()) {
                    PlotLog.logDebug(context, record, tag, "Cannot register for activity " +
                            "detection: no permission granted");

                } else {
                    // The array lists five activity types, each checked for enter and exit, so at
                    // most ten transitions can be requested.
                    final List<ActivityTransition> transitions = new ArrayList<>();
                    final int[] activityTypes = new int[]{
                            DetectedActivity.IN_VEHICLE,
                            DetectedActivity.ON_BICYCLE,
                            DetectedActivity.STILL,
                            DetectedActivity.WALKING,
                            DetectedActivity.RUNNING,
                    };
                    final Optional<List<String>> activityTransitions =
                            settings.getActivityTransitions();
                    final List<String> loggedTransitions = new ArrayList<>();
                    // When no transition list is stored, transitions stays empty and no update
                    // request is made.
                    if (activityTransitions.isPresent()) {
                        for (int activityType : activityTypes) {
                            // Create enter transition
                            String description =
                                    describeTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER,
                                            activityType);

                            // The stored list must hold the exact text from describeTransition.
                            // For example, a list of ["ENTER-WALKING", "EXIT-STILL"] yields an
                            // enter transition for WALKING and an exit transition for STILL.
                            if (activityTransitions.get().contains(description)) {
                                loggedTransitions.add(description);
                                transitions.add(buildTransition(activityType,
                                        ActivityTransition.ACTIVITY_TRANSITION_ENTER));
                            }

                            // Create exit transition
                            description = describeTransition(
                                    ActivityTransition.ACTIVITY_TRANSITION_EXIT, activityType);

                            if (activityTransitions.get().contains(description)) {
                                loggedTransitions.add(description);
                                transitions.add(buildTransition(activityType,
                                        ActivityTransition.ACTIVITY_TRANSITION_EXIT));
                            }
                        }
                        PlotLog.logDebug(
                                context, record, tag, "Adding transition to activity " + "detection: %s",
                                TextUtil.formatCollection(loggedTransitions)
                        );

                    }
                    // No request is sent when none of the stored strings matched a supported pair.
                    if (!transitions.isEmpty()) {
                        ActivityTransitionRequest request = new ActivityTransitionRequest(transitions);
                        Task<Void> task =
                                activityClient.requestActivityTransitionUpdates(request, createPendingIntent());
                        // The notifier is held until the asynchronous request completes, and the
                        // callback releases it before logging the outcome.
                        notifier.acquire();
                        Consumer2<Task<Void>> callback = task1 -> {
                            notifier.release();
                            if (task1.isSuccessful()) {
                                PlotLog.logDebug(context, record, tag, "Successfully registered " +
                                        "for transition updates");
                            } else {
                                PlotLog.logDebug(context, record, tag, "Failed registering for " +
                                                "transition updates with reason: %s",
                                        task1.getException() != null ? task1.getException().getMessage() :
                                                "Unknown");
                            }
                        };

                        dispatcher.runWithCallback(task, callback);
                    }
                }
                // The flag is set once detection is enabled, including when permission was missing
                // or no transition matched. Later start calls then skip this block until detection
                // is disabled.
                registered = true;
            }
        }
        // This runs on every start call, not only after a registration. Turning the setting off
        // removes the updates and allows a fresh registration the next time the setting is on.
        if (!settings.isActivityDetectionEnabled().orElse(false)) {
            stop(notifier, record);
            registered = false;
        }
    }

    @Override
    public void stop(final BeaconNotifier notifier, final Optional<DebugRecord> record) {
        // Without activity recognition permission nothing is removed, and the notifier is never
        // acquired.
        if (!permissions.isActivityRecognitionGranted()) return;

        Task<Void> task = activityClient.removeActivityTransitionUpdates(createPendingIntent());
        notifier.acquire();
        // Unlike the callback in start, this one logs only failures and releases the notifier
        // after logging.
        Consumer2<Task<Void>> callback = task1 -> {
            if (!task1.isSuccessful()) {
                PlotLog.logDebug(context, record, tag, "Failed unregistering for transition " +
                                "updates with reason: %s",
                        task1.getException() != null ? task1.getException().getMessage() : "Unknown");
            }
            notifier.release();
        };

        dispatcher.runWithCallback(task, callback);
    }

    @Override
    public void setListener(TriggerCallback listener) {
        this.listener = listener;
    }

    private static ActivityTransition buildTransition(int activityType, int transitionType) {
        return new ActivityTransition.Builder()
                .setActivityType(activityType)
                .setActivityTransition(transitionType)
                .build();
    }

    private PendingIntent createPendingIntent() {
        if (intent == null) {
            intent = new Intent(context, PlotBroadcastHandler.class);
            intent.setAction(ACTION_ACTIVITY_DETECTION);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT returns a PendingIntent matching the earlier one
        // for this intent, which is how removeActivityTransitionUpdates finds the registration
        // made in start.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Joins the transition name and the activity name with a dash, for example ENTER and WALKING
     * give "ENTER-WALKING". Any other code on either side becomes "EMPTY", so an unknown
     * transition with STILL gives "EMPTY-STILL".
     */
    private static String describeTransition(int transitionType, int activityType) {
        StringBuilder builder = new StringBuilder();
        switch (transitionType) {
            case ActivityTransition.ACTIVITY_TRANSITION_ENTER:
                builder.append("ENTER");
                break;
            case ActivityTransition.ACTIVITY_TRANSITION_EXIT:
                builder.append("EXIT");
                break;
            default:
                builder.append("EMPTY");
        }
        builder.append("-");
        switch (activityType) {
            case DetectedActivity.IN_VEHICLE:
                builder.append("VEHICLE");
                break;
            case DetectedActivity.ON_BICYCLE:
                builder.append("BICYCLE");
                break;
            case DetectedActivity.RUNNING:
                builder.append("RUNNING");
                break;
            case DetectedActivity.STILL:
                builder.append("STILL");
                break;
            case DetectedActivity.WALKING:
                builder.append("WALKING");
                break;
            default:
                builder.append("EMPTY");
        }
        return builder.toString();
    }
}
