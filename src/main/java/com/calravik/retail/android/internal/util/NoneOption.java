/*
 * The empty Optional: one shared instance, get throws, and or/orElse hand back the alternative.
 */
package com.calravik.retail.android.internal.util;

final public class NoneOption<T> implements Optional<T> {

    private static final NoneOption NONE = new NoneOption();

    private NoneOption() {
    }

    @Override
    public final T get() {
        throw new IndexOutOfBoundsException("Option is empty");
    }

    @Override
    public final boolean equals(Object b) {
        // Any two NoneOption instances are equal, which matches the constant hash code of 0.
        return b != null && b.getClass().equals(this.getClass());
    }

    /**
     * The unchecked cast does no harm because the instance holds no value of type T.
     */
    @SuppressWarnings("unchecked")
    public static <T> NoneOption<T> none() {
        return NONE;
    }

    @Override
    public final Optional<T> or(Optional<T> alternative) {
        return alternative;
    }

    @Override
    public final T orElse(T alternative) {
        return alternative;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final boolean isPresent() {
        return false;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "None";
    }

}
