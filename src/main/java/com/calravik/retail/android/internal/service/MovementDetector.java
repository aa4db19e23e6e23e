package com.calravik.retail.android.internal.service;

/**
 * Whether the device is currently moving.
 */
public interface MovementDetector {

    boolean isMoving();
}
