package com.calravik.retail.android.internal.dao;

import com.calravik.retail.android.internal.util.Optional;

/**
 * Persistent service flag and the date of the last location request.
 */
public interface PreferenceStorage {

    Optional<Boolean> getServiceEnabled();

    void setServiceEnabled(boolean enabled);

    Optional<Long> getLocationRequestDate();

    void setLocationRequestDate(long timeMillis);
}
