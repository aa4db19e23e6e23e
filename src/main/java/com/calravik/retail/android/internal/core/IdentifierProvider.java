package com.calravik.retail.android.internal.core;

/**
 * A persistent id for this installation; reset makes the next one new.
 */
public interface IdentifierProvider {

    String getIdentifier();

    void reset();
}
