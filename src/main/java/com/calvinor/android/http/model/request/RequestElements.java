/*
 * Builds field-selection strings for requests: a Builder gathers element names into a sorted,
 * de-duplicated TreeSet, and format nests a RequestElements under a field name. With "," as
 * delimiter, adding "name", "id", "name" gives "id,name" from asString, and format("author", that)
 * gives "author(id,name)".
 */
package com.calvinor.android.http.model.request;

import android.text.TextUtils;

import java.util.Set;
import java.util.TreeSet;

import util.CollectionUtils;
import app.session.DelimitedStringBuilder;

public final class RequestElements {
    private final Set<String> mElements;

    private RequestElements(Set<String> elements) {
        this.mElements = elements;
    }

    static String format(String field, RequestElements elements) {
        return formatWithElements(field, elements);
    }

    public static Builder builder() {
        return new Builder();
    }

    private static String joinElements(RequestElements elements) {
        if (CollectionUtils.isEmpty(elements.mElements)) {
            return "";
        }
        DelimitedStringBuilder delimitedStringBuilder = DelimitedStringBuilder.of(",");
        for (String element : elements.mElements) {
            delimitedStringBuilder.append(element);
        }
        return delimitedStringBuilder.toString();
    }

    /**
     * An empty or null field gives "" whatever the elements are; a null or empty element set gives
     * the bare field with no parentheses.
     */
    private static String formatWithElements(String field, RequestElements elements) {
        if (TextUtils.isEmpty(field)) {
            return "";
        }
        if (elements == null || CollectionUtils.isEmpty(elements.mElements)) {
            return field;
        }
        return field + '(' + joinElements(elements) + ')';
    }

    /**
     * Returns a new builder seeded with this set's elements, so later adds leave this instance
     * unchanged.
     */
    public Builder toBuilder() {
        Builder builder = new Builder();
        for (String element : this.mElements) {
            builder.add(element);
        }
        return builder;
    }

    public String asString() {
        return joinElements(this);
    }

    public static final class Builder {
        private final Set<String> mElements;

        private Builder() {
            this.mElements = new TreeSet<>();
        }

        public Builder add(String element) {
            this.mElements.add(element);
            return this;
        }

        public Builder addWithElements(String field, RequestElements elements) {
            this.mElements.add(RequestElements.format(field, elements));
            return this;
        }

        public RequestElements build() {
            // Copies the set so later adds to the builder do not change instances already built.
            return new RequestElements(new TreeSet<>(this.mElements));
        }
    }
}
