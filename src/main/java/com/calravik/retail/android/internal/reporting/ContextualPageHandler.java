/*
 * Answers contextual page requests that arrive as broadcasts. On the request action it opens a
 * debug record. If the stored page was refreshed within the last minute it replies at once;
 * otherwise it first runs a foreground match pass and replies from that pass's callback. Both
 * paths end in sendResponse, which reads the stored page, broadcasts it back to this package
 * tagged with the caller's requestId, and closes the debug record opened in handleIntent.
 */
package com.calravik.retail.android.internal.reporting;

import android.content.Context;
import android.content.Intent;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.beacon.Callback;
import com.calravik.retail.android.internal.beacon.GeofenceMatchService;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.storage.ContextualPageSource;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.location.MatchTracer;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.Optional;

import java.util.Arrays;
import java.util.Collection;

public final class ContextualPageHandler implements IntentHandler
{
    private final Context context;
    private final GeofenceMatchService matchService;
    private final ContextualPageSource source;
    private final IdentifierStore identifiers;
    private final Clock clock;
    /**
     * Freshness window in milliseconds, which the constructor always sets to 60000.
     */
    private final int cacheMillis;
    private final PlotContextManager contextManager;

    public ContextualPageHandler(Context context, GeofenceMatchService matchService, ContextualPageSource source, IdentifierStore identifiers, Clock clock, PlotContextManager contextManager)
    {
        this.context = context;
        this.matchService = matchService;
        this.source = source;
        this.identifiers = identifiers;
        this.clock = clock;
        cacheMillis = 60000;
        this.contextManager = contextManager;
    }

    @Override
    public final Collection<String> getActions()
    {
        return Arrays.asList(new String[] {"com.calravik.internal.get_contextual_page"});
    }

    @Override
    public final void handleIntent(Intent intent, BeaconNotifier notifier)
    {
        if ("com.calravik.internal.get_contextual_page".equals(intent.getAction()))
        {
            final Optional<DebugRecord> debugRecord = contextManager.startRecord(ContextRequest.TRIGGER_FOREGROUND, getClass());
            PlotLog.logDebug(context, debugRecord, "BasicContextualPageService", "Requesting contextualPage");
            final String requestId = intent.getStringExtra("requestId");
            // With no stored timestamp the value is 0, so its distance from the current time is
            // far above the window and a refresh runs.
            Long lastUpdate = (Long)identifiers.getContextualPageUpdatedAt().getOrElse(Long.valueOf(0L));
            // Math.abs also counts a timestamp up to a minute in the future as fresh. The test is
            // strict: an update 45000 ms old is served from cache, while one exactly 60000 ms old
            // is treated as stale.
            boolean isCached = Math.abs(lastUpdate.longValue() - clock.now().getTime()) < (long)cacheMillis;

            if (isCached)
            {
                PlotLog.logDebug(context, debugRecord, "BasicContextualPageService", "Using cached Contextual Page");
                sendResponse(requestId, debugRecord);
            }
            else
            {
                PlotLog.logDebug(context, debugRecord, "BasicContextualPageService", "Contextual page not cached");
                matchService.eventLogger.start();
                matchService.eventLogger.trace(MatchTracer.Trigger.FOREGROUND);
                matchService.performMatches(false, false, ContextRequest.TRIGGER_FOREGROUND, notifier, new Callback()
                {
                    @Override
                    public final void onDone()
                    {
                        // requestId and debugRecord are final locals captured here. The reply
                        // therefore carries the same id and closes the same record, whenever the
                        // callback fires.
                        sendResponse(requestId, debugRecord);
                    }
                }, debugRecord);
            }
        }
    }

    final void sendResponse(String requestId, Optional<DebugRecord> debugRecord)
    {
        Optional<String> contextualPage = source.getContextualPage();
        PlotLog.logDebug(context, debugRecord, "BasicContextualPageService", "Contextual page %s", contextualPage.isEmpty() ? "Not found" : "found");
        // A missing page is sent as an empty string, so receivers always get a "value" extra.
        String value = contextualPage.getOrElse("");
        Intent result = new Intent("com.calravik.internal.get_contextual_page_response");
        // Setting the package limits delivery to receivers inside this app.
        result.setPackage(context.getPackageName());
        result.putExtra("value", value);
        result.putExtra("requestId", requestId);
        context.sendBroadcast(result);
        contextManager.finishRecord(debugRecord);
    }


}
