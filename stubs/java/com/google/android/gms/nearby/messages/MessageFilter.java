// Stand-in for the Play services Nearby Messages API, which no registry serves: this phone lacks the API.
package com.google.android.gms.nearby.messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Which iBeacons to report; a null major or minor matches any value. */
public final class MessageFilter {
    final List<IBeaconFilter> iBeaconFilters;

    MessageFilter(List<IBeaconFilter> iBeaconFilters) {
        this.iBeaconFilters = Collections.unmodifiableList(new ArrayList<IBeaconFilter>(iBeaconFilters));
    }

    static final class IBeaconFilter {
        final UUID proximityUuid;
        final Short major;
        final Short minor;

        IBeaconFilter(UUID proximityUuid, Short major, Short minor) {
            this.proximityUuid = proximityUuid;
            this.major = major;
            this.minor = minor;
        }
    }

    public static final class Builder {
        private final List<IBeaconFilter> filters = new ArrayList<IBeaconFilter>();

        public Builder includeIBeaconIds(UUID proximityUuid, Short major, Short minor) {
            if (proximityUuid == null) {
                throw new NullPointerException("proximityUuid");
            }
            filters.add(new IBeaconFilter(proximityUuid, major, minor));
            return this;
        }

        public MessageFilter build() {
            if (filters.isEmpty()) {
                throw new IllegalStateException("At least one filter is required");
            }
            return new MessageFilter(filters);
        }
    }
}
