/*
 * Builds Optional values: of always wraps its argument, while ofNullable turns null into the
 * shared empty option.
 */
package com.calravik.retail.android.internal.util;

/**
 * Factories for Optional.
 */
public final class Optionals {

    private Optionals() {
    }

    public static <T> Optional<T> of(T value) {
        // of(null) gives a Present holding null, which still reports isPresent true.
        return new Present<>(value);
    }

    // null gives the empty option
    public static <T> Optional<T> ofNullable(T value) {
        if (value == null) {
            return NoneOption.none();
        }
        return new Present<>(value);
    }
}
