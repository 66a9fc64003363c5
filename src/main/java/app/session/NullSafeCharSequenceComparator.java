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

    public int compareByName(NamedEntity p1, NamedEntity p2) {
        CharSequence p1Name = p1.getDisplayName(resolver);
        CharSequence p2Name = p2.getDisplayName(resolver);
        // Empty names are equal to each other and come before any other name.
        if (TextUtils.isEmpty(p1Name)) {
            return TextUtils.isEmpty(p2Name) ? 0 : -1;
        }
        if (TextUtils.isEmpty(p2Name)) {
            return 1;
        }
        // Compared as Strings, so spans are ignored; case-sensitive.
        return p1Name.toString().compareTo(p2Name.toString());
    }
}
