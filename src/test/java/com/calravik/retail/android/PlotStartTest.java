package com.calravik.retail.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.calravik.retail.android.internal.data.IdentifierStore;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The SDK as the manifest joins it, on a phone with Play services: the process start
 * (WorkContentProvider) schedules the periodic data updates, a work run reaches the match engine
 * once Plot.init has enabled it, and Plot.init applies plotconfig.json when no config hook is
 * registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServicesPresent.class)
public class PlotStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void cancelWork() throws Exception {
        // WorkManager outlives the test's application; the next test starts with no work.
        WorkManager.getInstance().cancelAllWork().getResult().get();
        WorkManager.getInstance().pruneWork().getResult().get();
    }

    @Test
    public void processStartSchedulesThePeriodicDataUpdates() throws Exception {
        // The phone creates the manifest's providers at process start; Robolectric leaves it to the test.
        ProviderInfo start = app.getPackageManager().resolveContentProvider("targeteveryone.teo.plot.work", 0);
        Robolectric.buildContentProvider(Class.forName(start.name).asSubclass(ContentProvider.class)).create(start);

        for (String name : new String[]{"Plot-Efficient-Dataupdate", "Plot-Fallback-Dataupdate", "Plot-Refresh"}) {
            WorkInfo work = awaitWork(name);
            assertEquals(name, WorkInfo.State.ENQUEUED, work.getState());
            assertTrue(name, work.getTags().contains("plotwork"));
        }
    }

    @Test
    public void dataUpdateRunReachesTheEngineAfterInit() throws Exception {
        Plot.init(app);
        // The start's own work (on the main looper and the SDK's database thread) is done before
        // the scheduled run, as on a phone, where that run comes long after the start.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);

        assertEquals(ListenableWorker.Result.success(), runWork("Plot-Efficient-Dataupdate"));
        // Past the enabled gate the engine stamps its location attempt.
        assertTrue(new IdentifierStore(app).getLastLocationTime().isPresent());
        // The phone state it reports holds the Play services version of the Google path.
        assertEquals(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE,
                (int) new IdentifierStore(app).getPlayServicesVersion().get());
    }

    @Test
    public void dataUpdateRunStopsAtTheEnabledGateWithoutInit() throws Exception {
        assertEquals(ListenableWorker.Result.success(), runWork("Plot-Efficient-Dataupdate"));
        assertFalse(new IdentifierStore(app).getLastLocationTime().isPresent());
    }

    @Test
    public void initAppliesTheOwnConfigurationWithoutHook() {
        app.getPackageManager().setComponentEnabledSetting(
                new ComponentName(app, "selnevik.vms.calravik.CustomConfigHook"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        Plot.init(app);

        IdentifierStore settings = new IdentifierStore(app);
        assertEquals("rwracing-public-token", settings.getToken().get());
        assertEquals(Boolean.FALSE, settings.getDebugMode().get());
        assertEquals("http://127.0.0.1:8091", app.getSharedPreferences("PlotPreferences", 0)
                .getString("PLOT_SERVER_ADDRESS", null));
    }

    /**
     * The start runs in the background; its works show once it has enqueued them.
     */
    private static WorkInfo awaitWork(String name) throws Exception {
        for (int i = 0; i < 200; i++) {
            try {
                List<WorkInfo> works = WorkManager.getInstance().getWorkInfosForUniqueWork(name).get();
                if (!works.isEmpty()) return works.get(0);
            } catch (IllegalStateException notYetInitialized) {
                // WorkManager is set up by the start itself.
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not scheduled: " + name);
    }

    /**
     * What WorkManager does when the work is due: PlotWorker with the work's name as its input.
     */
    private ListenableWorker.Result runWork(String name) {
        Data input = new Data.Builder().putString("work-name", name).build();
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input,
                Collections.<String>emptyList(), new WorkerParameters.RuntimeExtras(), 0,
                Runnable::run, null, null, null, null);
        return new PlotWorker(app, parameters).doWork();
    }
}
