/*
 * Runs queued ReportHandler work on one background looper thread, which starts lazily, and batches
 * everything pending into a single database transaction. Callers and the delayed-work timers add
 * items to a shared queue under lock and then send an empty message. The handler drains that
 * queue, calling execute on each item. The scheduled map links each delayed handler to its timer
 * so cancel can remove it, and it is only touched from code running on the looper thread.
 */
package com.calravik.retail.android.internal.reporting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calravik.retail.android.internal.LocationMonitor;
import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Preconditions;

import java.util.HashMap;
import java.util.LinkedList;

public final class DatabaseThreadRunner implements LocationMonitor
{

    final DatabaseManager databaseManager;
    final Context context;
    /**
     * Stays null until the looper thread runs onLooperPrepared. While it is null, wake-ups are
     * skipped, and posts and delayed scheduling are dropped with a log message.
     */
    Handler handler;
    private HandlerThread thread;
    final LinkedList<ReportHandler> queue;
    final Object lock;
    final HashMap<ReportHandler, Runnable> scheduled;

    public DatabaseThreadRunner(DatabaseManager databaseManager, Context context)
    {
        queue = new LinkedList();
        lock = new Object();
        scheduled = new HashMap();
        this.context = context;
        this.databaseManager = databaseManager;
    }

    private void wakeHandler()
    {
        if (handler != null)
        {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void submit(ReportHandler style)
    {
        Preconditions.requireNonNull(style);

        synchronized (lock)
        {
            // The thread is created at most once, on the first submit. This happens inside the
            // lock, so two callers cannot both start one.
            if (thread == null)
            {
                thread = new LooperThread();
                thread.start();
            }

            queue.add(style);
        }

        wakeHandler();
    }

    /**
     * Unlike submit, this never starts the thread. Work added here waits in the queue until some
     * submit has started it.
     */
    @Override
    public void enqueue(ReportHandler style)
    {
        Preconditions.requireNonNull(style);

        synchronized (lock)
        {
            queue.add(style);
        }

        wakeHandler();
    }

    @Override
    public void submitDelayed(final ReportHandler style, int delayedTime)
    {
        Preconditions.requireNonNull(style);

        // Delayed work needs a running looper. Before the first submit, the request is only logged
        // and dropped.
        if (handler != null)
        {
            final Runnable delayedWork = new Runnable()
            {
                @Override
                public final void run()
                {
                    try
                    {
                        // When the timer fires, the handler goes through submit. It joins the
                        // queue and runs in the next transaction, like immediate work.
                        DatabaseThreadRunner.this.submit(style);
                    }
                    catch (Exception exception)
                    {
                        PlotLog.logError(context, "BasicDatabaseThreadRunner", "Failed to perform delayed operation", exception);
                    }
                }
            };
            // The map update is posted before postDelayed, so it is queued ahead of the timer even
            // with a delay of 0. A second delayed submit of the same handler replaces the entry,
            // so only the latest timer stays cancellable.
            post(new Runnable()
            {
                @Override
                public final void run()
                {
                    DatabaseThreadRunner.this.scheduled.put(style, delayedWork);
                }
            });
            handler.postDelayed(delayedWork, (long) delayedTime);
        }
        else
        {
            PlotLog.logDebug(context, NoneOption.none(), "BasicDatabaseThreadRunner", "Failed to schedule work: %s", new Object[] {style});
        }
    }

    @Override
    public void cancel(final ReportHandler style)
    {
        post(new Runnable()
        {
            @Override
            public final void run()
            {
                // This runs on the looper, after any map update posted earlier. If the timer has
                // already fired, the work is already in the queue, and removing the callback does
                // not take it out.
                Runnable runnable = (Runnable)DatabaseThreadRunner.this.scheduled.remove(style);
                if (runnable != null)
                {
                    DatabaseThreadRunner.this.handler.removeCallbacks(runnable);
                }

            }
        });
    }

    private void post(Runnable action)
    {
        Preconditions.requireNonNull(action);

        if (handler != null)
        {
            // Each action is wrapped so that an exception is logged instead of escaping into the
            // looper.
            handler.post(new Runnable()
            {
                @Override
                public final void run()
                {
                    try
                    {
                        action.run();
                    }
                    catch (Exception exception)
                    {
                        PlotLog.logError(DatabaseThreadRunner.this.context, "BasicDatabaseThreadRunner", "Failed to perform operation", exception);
                    }
                }
            });
        }
        else
        {
            PlotLog.logDebug(context, NoneOption.none(), "BasicDatabaseThreadRunner", "Failed to run work");
        }
    }


    private final class LooperThread extends HandlerThread
    {
        LooperThread()
        {
            super("examplecorp");
        }

        @Override
        @SuppressLint({"HandlerLeak"})
        protected final void onLooperPrepared() {
            // The handler is built on the looper thread, so the no-argument Handler constructor
            // binds it to this thread's looper.
            DatabaseThreadRunner.this.handler = new Handler() {
                // Drains the queue, running all pending work inside one database transaction
                @Override
                public final void handleMessage(Message msg) {
                    synchronized(DatabaseThreadRunner.this.lock) {
                        // Returns before touching the database when nothing is pending. Several
                        // submits send several messages, but the first drain empties the queue for
                        // all of them.
                        if(DatabaseThreadRunner.this.queue.isEmpty()) {
                            return;
                        }
                    }

                    try {

                        SQLiteDatabase database = DatabaseThreadRunner.this.databaseManager.getDatabase();

                        DatabaseThreadRunner.this.databaseManager.beginTransaction();

                        try
                        {
                            // Items are taken one at a time under the lock, so other threads can
                            // keep adding while work runs. Anything added before the queue empties
                            // joins this same transaction.
                            while(true)
                            {
                                ReportHandler next;
                                synchronized (DatabaseThreadRunner.this.lock)
                                {
                                    if (DatabaseThreadRunner.this.queue.isEmpty())
                                    {
                                        break;
                                    }

                                    next = (ReportHandler) DatabaseThreadRunner.this.queue.removeFirst();
                                }

                                String name = next instanceof NamedReportHandler ? ((NamedReportHandler)next).getName() : next.getClass().getName();
                                Object[] logArgs = new Object[] {name};
                                // Removing the map entry means a later cancel for this handler
                                // finds nothing to remove.
                                DatabaseThreadRunner.this.scheduled.remove(next);
                                // If execute throws, the loop stops and the finally block still
                                // ends the transaction. The remaining items stay queued until the
                                // next message arrives.
                                next.execute();
                            }
                        }
                        finally
                        {
                            synchronized(DatabaseThreadRunner.this.lock) {
                                // The transaction is ended and the connection closed only while
                                // the database obtained above is open. A failure in this step is
                                // logged here and does not reach the outer catch.
                                if(database != null && database.isOpen()) {
                                    try {
                                        DatabaseThreadRunner.this.databaseManager.endTransaction();
                                        DatabaseThreadRunner.this.databaseManager.close();
                                    } catch (Exception closeError) {
                                        PlotLog.logError(DatabaseThreadRunner.this.context, "BasicDatabaseThreadRunner", "Failed to close DB connection", closeError);
                                    }
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        PlotLog.logError(DatabaseThreadRunner.this.context, "BasicDatabaseThreadRunner", "Unhandled exception in onPostExecute", throwable);
                    }

                }
            };
            // This first message drains any work queued before the handler existed, whose wake-ups
            // were skipped.
            DatabaseThreadRunner.this.handler.sendEmptyMessage(0);
        }
    }

}
