// Stand-in for the Play services Awareness API, which no registry serves: this phone lacks the API.
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Fences to register under a key (each with the intent it fires) and keys to remove. */
public final class FenceUpdateRequest {
    final Map<String, AwarenessFence> addedFences;
    final Map<String, PendingIntent> addedIntents;
    final List<String> removedKeys;

    FenceUpdateRequest(Builder builder) {
        this.addedFences = Collections.unmodifiableMap(new LinkedHashMap<String, AwarenessFence>(builder.fences));
        this.addedIntents = Collections.unmodifiableMap(new LinkedHashMap<String, PendingIntent>(builder.intents));
        this.removedKeys = Collections.unmodifiableList(new ArrayList<String>(builder.removed));
    }

    /**
     * Unlike the Play services builder, which can also remove fences by PendingIntent, this stub's
     * builder removes fences only by key.
     */
    public static final class Builder {
        final Map<String, AwarenessFence> fences = new LinkedHashMap<String, AwarenessFence>();
        final Map<String, PendingIntent> intents = new LinkedHashMap<String, PendingIntent>();
        final List<String> removed = new ArrayList<String>();

        public Builder addFence(String fenceKey, AwarenessFence fence, PendingIntent pendingIntent) {
            removed.remove(fenceKey);
            fences.put(fenceKey, fence);
            intents.put(fenceKey, pendingIntent);
            return this;
        }

        public Builder removeFence(String fenceKey) {
            fences.remove(fenceKey);
            intents.remove(fenceKey);
            removed.add(fenceKey);
            return this;
        }

        public FenceUpdateRequest build() {
            return new FenceUpdateRequest(this);
        }
    }
}
