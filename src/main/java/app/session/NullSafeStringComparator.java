/*
 * Orders NamedItems by the name their resolver gives, placing empty or null names first.
 */
package app.session;

import android.text.TextUtils;

import java.util.Comparator;

import model.NamedItem;

public final class NullSafeStringComparator implements Comparator {
    private final LocalizedTextResolver resolver;

    public NullSafeStringComparator(LocalizedTextResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public int compare(Object o, Object o2) {
        // Elements must be NamedItems; anything else fails the cast with ClassCastException.
        return compareByName((NamedItem) o, (NamedItem) o2);
    }

    public int compareByName(NamedItem lhs, NamedItem rhs) {
        String lhsName = lhs.getName(resolver);
        String rhsName = rhs.getName(resolver);
        // Empty or null names are equal to each other and come before any other name.
        if (TextUtils.isEmpty(lhsName)) {
            return TextUtils.isEmpty(rhsName) ? 0 : -1;
        }
        if (TextUtils.isEmpty(rhsName)) {
            return 1;
        }
        // Plain String.compareTo is case-sensitive and locale-blind, so "B" sorts before "a".
        return lhsName.compareTo(rhsName);
    }
}
