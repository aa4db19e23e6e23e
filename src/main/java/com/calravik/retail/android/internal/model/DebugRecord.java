package com.calravik.retail.android.internal.model;

import java.util.Date;
import java.util.UUID;

/**
 * A debug context: collects the debug log of one run (trigger, match, notification) under a
 * unique id, so that components handing an Intent along can add to the same record.
 */
public final class DebugRecord {
    public final UUID id = UUID.randomUUID();
    public final Date createdAt;
    public final LogBuffer log = new LogBuffer();
    public final Request request;
    // Changed under PlotContextRegistry's lock.
    public int retainCount = 1;

    public DebugRecord(ContextRequest source, String name, Class<?> caller, Date createdAt) {
        this.createdAt = createdAt;
        this.request = new Request(source, name, caller, log);
    }

    @Override
    public String toString() {
        return id + " " + request.describe() + " created " + createdAt;
    }

    /**
     * What the record was created for, and the log text sent with it when it is released.
     */
    public static final class Request {
        public final ContextRequest source;
        public final String name;
        public final Class<?> caller;
        private final LogBuffer log;

        Request(ContextRequest source, String name, Class<?> caller, LogBuffer log) {
            this.source = source;
            this.name = name == null ? "" : name;
            this.caller = caller;
            this.log = log;
        }

        String describe() {
            String who = caller == null ? "" : caller.getSimpleName();
            return source + (name.isEmpty() ? "" : " " + name) + " (" + who + ")";
        }

        public boolean hasContents() {
            synchronized (log.lock) {
                return log.text.length() > 0;
            }
        }

        public String getContents() {
            synchronized (log.lock) {
                return describe() + "\n" + log.text.toString();
            }
        }
    }
}
