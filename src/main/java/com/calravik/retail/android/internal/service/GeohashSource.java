package com.calravik.retail.android.internal.service;

import com.calravik.retail.android.internal.model.Geohash;

import java.util.Collection;

/**
 * The geohashes whose notifications are stored, with their versions.
 */
public interface GeohashSource {

    Collection<Geohash> getGeohashes();
}
