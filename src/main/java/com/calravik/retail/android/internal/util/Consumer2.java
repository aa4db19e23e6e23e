package com.calravik.retail.android.internal.util;

/**
 * Callback taking one value.
 */
public interface Consumer2<T> {
    void accept(T value);
}
