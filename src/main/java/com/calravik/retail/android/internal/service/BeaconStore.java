/*
 * Store contract for trigger state, split by a boolean that picks beacon ids (true) or geofence
 * ids (false). Implementations provide the twelve abstract methods. Every default method is a
 * one-line alias that forwards its arguments unchanged to one of them, so a change to an abstract
 * method changes all of its aliases too.
 */
package com.calravik.retail.android.internal.service;

import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.DwellSchedule;
import com.calravik.retail.android.internal.util.Optional;

import java.util.Set;

/**
 * Entered, dwelling and has-to-leave ids of geofence (false) or beacon (true) triggers. The
 * defaults are the names the callers use for the same operations.
 */
public interface BeaconStore {

    Set<String> getEnteredIds(boolean onlyBeaconIds);

    void saveEnteredIds(Set<String> ids, boolean onlyBeaconIds);

    Set<String> getDwellingIds(boolean onlyBeacons);

    Optional<Long> getNextDwellExpiry();

    void saveDwelling(Set<BeaconMatch> dwellOnMatches);

    void removeDwelling(Set<String> notificationIds);

    Set<DwellSchedule> getDwellingEntries(boolean beacon);

    Set<String> getExpiredDwellingIds(boolean beacon);

    void addUserHasToLeave(String notificationId, boolean onlyBeaconId);

    Set<String> getUserHasToLeaveIds(boolean onlyBeaconIds);

    Set<String> getAllPendingIds(boolean onlyBeaconIds);

    /**
     * Takes the matches seen now and returns a set of matches for the chosen trigger kind;
     * getExcludedMatches and getSuppressedMatches both resolve to it.
     */
    Set<BeaconMatch> reconcileLeave(Set<? extends BeaconMatch> current, boolean onlyBeaconLeaves);

    /**
     * This alias and the next four, through getBeaconIds, all read the entered-id set.
     */
    default Set<String> getIdentifiers(boolean beacon) {
        return getEnteredIds(beacon);
    }

    default Set<String> getEnteredIdentifiers(boolean beacon) {
        return getEnteredIds(beacon);
    }

    default Set<String> getTrackedBeaconIds(boolean beacon) {
        return getEnteredIds(beacon);
    }

    default Set<String> getInsideBeaconIds(boolean beacon) {
        return getEnteredIds(beacon);
    }

    default Set<String> getBeaconIds(boolean beacon) {
        return getEnteredIds(beacon);
    }

    /**
     * Both setters replace the stored entered ids through saveEnteredIds.
     */
    default void setEnteredIdentifiers(Set<String> ids, boolean beacon) {
        saveEnteredIds(ids, beacon);
    }

    default void setTrackedBeaconIds(Set<String> ids, boolean beacon) {
        saveEnteredIds(ids, beacon);
    }

    /**
     * These three aliases read the dwelling-id set, not the entered one.
     */
    default Set<String> getRegionIdentifiers(boolean beacon) {
        return getDwellingIds(beacon);
    }

    default Set<String> getRegionIds(boolean beacon) {
        return getDwellingIds(beacon);
    }

    default Set<String> getTrackedIds(boolean beacon) {
        return getDwellingIds(beacon);
    }

    // Inside (entered) or still dwelling.
    default Set<String> getInsideOrExitedBeaconIds(boolean beacon) {
        return getAllPendingIds(beacon);
    }

    default Set<BeaconMatch> getExcludedMatches(Set<? extends BeaconMatch> matches, boolean beacon) {
        return reconcileLeave(matches, beacon);
    }

    default Set<BeaconMatch> getSuppressedMatches(Set<? extends BeaconMatch> matches, boolean beacon) {
        return reconcileLeave(matches, beacon);
    }

    /**
     * The cooldown aliases map onto dwelling and has-to-leave storage: addCooldowns saves dwelling
     * matches, removeCooldowns removes dwelling ids, getMatchIdsInCooldown returns expired
     * dwelling ids and startCooldown records a has-to-leave id.
     */
    default void addCooldowns(Set<BeaconMatch> matches) {
        saveDwelling(matches);
    }

    default void removeCooldowns(Set<String> ids) {
        removeDwelling(ids);
    }

    default Set<String> getMatchIdsInCooldown(boolean beacon) {
        return getExpiredDwellingIds(beacon);
    }

    default void startCooldown(String id, boolean beacon) {
        addUserHasToLeave(id, beacon);
    }

    default Set<DwellSchedule> getDwellSchedules(boolean beacon) {
        return getDwellingEntries(beacon);
    }

    default Optional<Long> getDwellDueTime() {
        return getNextDwellExpiry();
    }
}
