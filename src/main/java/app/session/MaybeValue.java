/*
 * Optional-like holder for one non-null value, with a single shared empty instance. Equality and
 * hashing go by the held value, so every empty equals every other.
 */
package app.session;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class MaybeValue {

    /**
     * Shared by all empty results, so empty() never allocates.
     */
    private static final MaybeValue EMPTY = new MaybeValue();
    private final Object value;

    private MaybeValue() {
        value = null;
    }

    private MaybeValue(Object obj) {
        // of(null) throws NullPointerException here; ofNullable is the null-tolerant path.
        Objects.requireNonNull(obj);
        value = obj;
    }

    public static MaybeValue empty() {
        return EMPTY;
    }

    public static MaybeValue of(Object obj) {
        return new MaybeValue(obj);
    }

    public static MaybeValue ofNullable(Object obj) {
        return (obj == null) ? empty() : of(obj);
    }

    public Object getValue() {
        // Fails on the empty instance; check isPresent or use orElse first.
        if (value == null) {
            throw new NoSuchElementException("No mValue present");
        }
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MaybeValue)) {
            return false;
        }

        return Objects.equals(value, ((MaybeValue) obj).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        // Prints like java.util.Optional, e.g. "Optional[42]" or "Optional.empty".
        return (value != null) ? String.format("Optional[%s]", value) : "Optional.empty";
    }

    public boolean isPresent() {
        return (value != null);
    }

    public Object orElse(Object other) {
        return (value != null) ? value : other;
    }
}
