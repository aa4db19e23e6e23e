package com.calravik.retail.android.internal.util;

/**
 * A value that may be absent. NoneOption is the empty case, Present the filled one.
 */
public interface Optional<T> {

    T get();

    boolean isPresent();

    boolean isEmpty();

    Optional<T> or(Optional<T> alternative);

    T orElse(T alternative);

    default boolean isAbsent() {
        return isEmpty();
    }

    default T or(T alternative) {
        return orElse(alternative);
    }

    default T getOrElse(T alternative) {
        return orElse(alternative);
    }

    default T orDefault(T alternative) {
        return orElse(alternative);
    }
}
