package app.session;

import android.text.TextUtils;

import java.util.Comparator;

import model.NamedEntity;

/**
 * Orders items by their name; items with an empty name come first.
 */
public final class NullSafeCharSequenceComparator implements Comparator {
    private final LocalizedTextResolver resolver;

    public NullSafeCharSequenceComparator(LocalizedTextResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public int compare(Object o, Object o2) {
        return compareByName((NamedEntity) o, (NamedEntity) o2);
    }

    public int compareByName(NamedEntity lhs, NamedEntity rhs) {
        CharSequence lhsName = lhs.getDisplayName(resolver);
        CharSequence rhsName = rhs.getDisplayName(resolver);
        // Empty names are equal to each other and come before any other name.
        if (TextUtils.isEmpty(lhsName)) {
            return TextUtils.isEmpty(rhsName) ? 0 : -1;
        }
        if (TextUtils.isEmpty(rhsName)) {
            return 1;
        }
        // Compared as Strings, so spans are ignored; case-sensitive.
        return lhsName.toString().compareTo(rhsName.toString());
    }
}
