/*
 * Turns one internal broadcast into an analytics event. handleIntent reads the action name and an
 * optional map of properties from the intent. sendAttribution merges them and records a single
 * "attribution" event stamped with the current time.
 */
package com.calravik.retail.android.internal.reporting;

import android.content.Context;
import android.content.Intent;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.data.Analytics;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.TextUtil;
import com.calravik.retail.android.internal.util.NoneOption;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class AttributionHandler implements IntentHandler
{
    private final Context context;
    private final Analytics analytics;

    public AttributionHandler(Context context, Analytics analytics)
    {
        this.context = context;
        this.analytics = analytics;
    }

    private void sendAttribution(String actionName, Map<String, String> extras)
    {
        // The caller's map is copied, so adding action_name never changes it. An extra that is
        // already named action_name is overwritten by the action name.
        Map values = new HashMap(extras);
        values.put("action_name", actionName);
        analytics.track("attribution", new Date(), values);
        // The log shows only the caller's extras, without the added action_name entry.
        PlotLog.logDebug(context, NoneOption.none(), "EventInformation", "Sending attribution event '%s' with properties %s", actionName, TextUtil.formatMap(extras));
    }

    @Override
    public final Collection<String> getActions()
    {
        return Collections.singletonList("com.calravik.internal.send_attribution_event");
    }

    @Override
    public final void handleIntent(Intent intent, BeaconNotifier notifier)
    {
        if ("com.calravik.internal.send_attribution_event".equals(intent.getAction()))
        {
            String actionName = intent.getStringExtra("actionName");
            HashMap extras = (HashMap)intent.getSerializableExtra("extra");

            // A missing "extra" value is treated as no properties, so the event is still sent with
            // only action_name.
            if (extras != null)
            {
                sendAttribution(actionName, extras);
            }
            else
            {
                sendAttribution(actionName, Collections.emptyMap());
            }
        }
    }
}
