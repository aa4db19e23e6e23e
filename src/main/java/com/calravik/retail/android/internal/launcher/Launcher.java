/*
 * Starts an activity intent from a possibly non-activity context, choosing between a task-stack
 * launch and a plain new-task launch. launchApp picks the IntentStarter by API level, reads the
 * back-stack setting from the identifier store, and passes the intent and that flag to the
 * starter. The stack variant puts the package's own launch intent beneath the target, so going
 * back from the target leads into the app.
 */
package com.calravik.retail.android.internal.launcher;

import android.annotation.TargetApi;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calravik.retail.android.internal.data.IdentifierStore;

public final class Launcher {
    final Context context;

    private final IdentifierStore settings;

    /**
     * Can be null when the package declares no launcher activity, which is why BackStackLauncher
     * checks it before adding it to the stack.
     */
    public final Intent getLaunchIntent() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public Launcher(Context context, IdentifierStore settings) {
        this.context = context;
        this.settings = settings;
    }

    public final void launchApp(Intent intent) {
        IntentStarter launcher;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            launcher = new BackStackLauncher();
        } else {
            launcher = new LegacyLauncher();
        }

        // An absent setting counts as disabled, so the plain new-task launch is the default.
        boolean backstackEnabled = settings.getBackStackEnabled().isAbsent() ? false : (Boolean) settings.getBackStackEnabled().get();
        launcher.start(intent, backstackEnabled);
    }

    private final class BackStackLauncher implements IntentStarter {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public final void start(Intent intent, boolean withBackstack) {
            if (withBackstack) {
                TaskStackBuilder builder = TaskStackBuilder.create(context);

                Intent parentIntent = Launcher.this.getLaunchIntent();
                if (parentIntent != null) {
                    builder.addNextIntent(parentIntent);
                }

                builder.addNextIntent(intent);
                builder.startActivities();
            } else {
                // NEW_TASK is needed because context need not be an activity, and starting an
                // activity from a non-activity context without it throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    private final class LegacyLauncher implements IntentStarter {
        @Override
        public final void start(Intent intent, boolean withBackstack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private interface IntentStarter {
        void start(Intent intent, boolean withBackstack);
    }
}
