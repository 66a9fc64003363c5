/*
 * Builds an ArraySet from varargs; duplicate elements collapse into one entry.
 */
package app.session;

import androidx.collection.ArraySet;

import java.util.Arrays;

public abstract class ArraySetFactory {

    public static ArraySet of(Object... elements) {
        return new ArraySet(Arrays.asList(elements));
    }
}
