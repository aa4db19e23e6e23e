// Stand-in for the Play services Awareness API, which no registry serves: this phone lacks the API.
package com.google.android.gms.awareness.fence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** A fence condition: a location circle, or the OR of other fences. */
public class AwarenessFence {
    final String kind;
    final double latitude;
    final double longitude;
    final double radius;
    final List<AwarenessFence> children;

    AwarenessFence(String kind, double latitude, double longitude, double radius, List<AwarenessFence> children) {
        this.kind = kind;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.children = children;
    }

    public static AwarenessFence or(Collection<AwarenessFence> fences) {
        return new AwarenessFence("or", 0, 0, 0, Collections.unmodifiableList(new ArrayList<AwarenessFence>(fences)));
    }
}
