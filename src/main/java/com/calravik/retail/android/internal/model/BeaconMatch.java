package com.calravik.retail.android.internal.model;

import com.calravik.retail.android.internal.util.Optional;

import java.util.Collections;
import java.util.List;

/**
 * One trigger (a geofence or beacon region of a campaign) found near the device. The matching code
 * reads its fields directly; the constructor takes the trigger as found and the stored details in
 * extra, so a copy with another delay keeps everything. Two matches are equal when their ids are.
 */
public final class BeaconMatch {

    public final String regionId;
    public final String beaconName;
    public final Optional<Integer> major;
    // Empty: the match covers every minor of its major.
    public final Optional<Integer> minor;
    public final Optional<String> uuid;
    // Meters from the location the match was looked up for.
    public final double distance;
    public final String enterAction;
    public final String exitAction;
    public final String dwellAction;
    public final int delayMs;
    public final boolean isDwell;
    public final boolean isEnter;
    public final boolean isExit;
    // Milliseconds since the epoch of the last enter/exit, 0 when none.
    public final long lastEnter;
    public final long lastExit;
    public final boolean cooldown;
    // Below 0: offered after the other matches.
    public final int priority;
    public final String filter;
    public final Extra extra;
    // Matches with the same key are offered once.
    public final String key;
    public final boolean flagU;
    public final boolean flagV;
    public final boolean flagW;
    public final boolean flagX;

    // Derived from the arguments above.
    public final Optional<String> beacon;
    public final TriggerKind trigger;
    public final boolean triggerOnEnter;
    public final boolean trackExit;
    public final int dwellMinutes;
    public final boolean lowPriority;
    public final boolean isAppLink;
    public final boolean isLandingPage;
    public final boolean isGeotrigger;
    public final boolean geotrigger;
    public final boolean contextualPage;

    // Copied from extra.
    public final int internalId;
    public final Coordinate location;
    public final int matchRange;
    public final int radius;
    public final List<Cooldown> cooldowns;
    public final List<String> eventIds;
    public final boolean flag;
    public final int geoflag;
    public final boolean blocked;
    public final boolean skipped;
    public final boolean isIgnored;
    public final boolean hasContextualPage;
    public final String contextualPageData;

    /**
     * flagU: the data is an app link; flagV: the data is a landing page; flagW: a geotrigger
     * instead of a notification; flagX: a contextual page trigger.
     */
    public BeaconMatch(String regionId, String beaconName, Optional<Integer> major, Optional<Integer> minor,
                       Optional<String> uuid, double distance, String enterAction, String exitAction,
                       String dwellAction, int delayMs, boolean isDwell, boolean isEnter, boolean isExit,
                       long lastEnter, long lastExit, boolean cooldown, int priority, String filter,
                       Extra extra, String key, boolean flagU, boolean flagV, boolean flagW, boolean flagX) {
        this.regionId = regionId;
        this.beaconName = beaconName;
        this.major = major;
        this.minor = minor;
        this.uuid = uuid;
        this.distance = distance;
        this.enterAction = enterAction;
        this.exitAction = exitAction;
        this.dwellAction = dwellAction;
        this.delayMs = delayMs;
        this.isDwell = isDwell;
        this.isEnter = isEnter;
        this.isExit = isExit;
        this.lastEnter = lastEnter;
        this.lastExit = lastExit;
        this.cooldown = cooldown;
        this.priority = priority;
        this.filter = filter;
        this.extra = extra;
        this.key = key;
        this.flagU = flagU;
        this.flagV = flagV;
        this.flagW = flagW;
        this.flagX = flagX;

        this.beacon = uuid;
        this.trigger = uuid.isEmpty() ? TriggerKind.GEOFENCE : TriggerKind.BEACON;
        this.triggerOnEnter = isEnter;
        this.trackExit = isExit;
        this.dwellMinutes = delayMs / 60000;
        this.lowPriority = priority < 0;
        this.isAppLink = flagU;
        this.isLandingPage = flagV;
        this.isGeotrigger = flagW;
        this.geotrigger = flagW;
        this.contextualPage = flagX;

        this.internalId = extra.internalId;
        this.location = extra.location;
        this.matchRange = extra.matchRange;
        this.radius = extra.radius;
        this.cooldowns = extra.cooldowns;
        this.eventIds = extra.eventIds;
        this.flag = extra.flag;
        this.geoflag = extra.geoflag;
        this.blocked = extra.blocked;
        this.skipped = extra.skipped;
        this.isIgnored = extra.isIgnored;
        this.hasContextualPage = extra.contextualPageData != null;
        this.contextualPageData = extra.contextualPageData;
    }

    public String getId() {
        return regionId;
    }

    public String id() {
        return regionId;
    }

    public String identifier() {
        return regionId;
    }

    public String getMatchId() {
        return regionId;
    }

    public String getNotificationId() {
        return regionId;
    }

    public String getBeaconId() {
        return regionId;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BeaconMatch)) return false;
        BeaconMatch that = (BeaconMatch) o;
        return regionId != null ? regionId.equals(that.regionId) : that.regionId == null;
    }

    @Override
    public int hashCode() {
        return regionId != null ? regionId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return regionId + " (" + beaconName + ")";
    }

    public enum TriggerKind {
        GEOFENCE, BEACON;

        public boolean isGeofence() {
            return this == GEOFENCE;
        }
    }

    /**
     * The stored details of a match that its copies keep as they are.
     */
    public static final class Extra {
        public final int internalId;
        public final Coordinate location;
        public final int matchRange;
        // Radius of the geofence registered with the platform, in meters.
        public final int radius;
        public final List<Cooldown> cooldowns;
        public final List<String> eventIds;
        // Held back while the device is still inside (flag) or until it is geoflag meters away.
        public final boolean flag;
        public final int geoflag;
        public final boolean blocked;
        public final boolean skipped;
        public final boolean isIgnored;
        // The page data of a contextual page trigger, or null.
        public final String contextualPageData;
        public final String campaignId;
        public final String message;
        public final String data;
        public final String handlerType;

        public Extra(int internalId, Coordinate location, int matchRange, int radius, List<Cooldown> cooldowns,
                     List<String> eventIds, boolean flag, int geoflag, boolean blocked, boolean skipped,
                     boolean isIgnored, String contextualPageData, String campaignId, String message,
                     String data, String handlerType) {
            this.internalId = internalId;
            this.location = location;
            this.matchRange = matchRange;
            this.radius = radius;
            this.cooldowns = cooldowns != null ? cooldowns : Collections.<Cooldown>emptyList();
            this.eventIds = eventIds;
            this.flag = flag;
            this.geoflag = geoflag;
            this.blocked = blocked;
            this.skipped = skipped;
            this.isIgnored = isIgnored;
            this.contextualPageData = contextualPageData;
            this.campaignId = campaignId;
            this.message = message;
            this.data = data;
            this.handlerType = handlerType;
        }
    }
}
