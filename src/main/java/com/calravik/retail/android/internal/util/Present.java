/*
 * The filled Optional case. Every accessor returns the held value and ignores any alternative, and
 * equality and hashing compare the held values, with null allowed.
 */
package com.calravik.retail.android.internal.util;

/**
 * An option holding one value.
 */
public final class Present<T> implements Optional<T> {

    private final T value;

    public Present(T value) {
        this.value = value;
    }

    @Override
    public final T get() {
        return value;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final Optional<T> or(Optional<T> alternative) {
        // Returns itself, so the alternative is never used.
        return this;
    }

    @Override
    public final T orElse(T alternative) {
        return value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check means only another Present can be equal, never a different
        // Optional class holding the same value.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        Object other = ((Present<?>) o).value;
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public final int hashCode() {
        // Matches equals: a held null hashes to 0, like any other Present of null.
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public final String toString() {
        return "Some(" + value + ")";
    }
}
