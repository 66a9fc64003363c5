/*
 * Joins non-empty text pieces with a delimiter, much like StringJoiner; instances from of() have
 * an empty prefix and suffix. The builder is created lazily on the first kept piece.
 */
package app.session;

import android.text.TextUtils;

import java.util.Objects;

public final class DelimitedStringBuilder {

    private final String delimiter;
    private final String prefix;
    private final String suffix;

    private StringBuilder builder;
    private String cachedResult;

    private DelimitedStringBuilder(
            CharSequence delimiter,
            CharSequence prefix,
            CharSequence suffix) {
        Objects.requireNonNull(delimiter, "The delimiter must not be null");
        this.delimiter = delimiter.toString();
        this.prefix = (prefix != null) ? prefix.toString() : "";
        this.suffix = (suffix != null) ? suffix.toString() : "";
    }

    public static DelimitedStringBuilder of(CharSequence delimiter) {
        return new DelimitedStringBuilder(delimiter, null, null);
    }

    /**
     * The first kept piece opens the builder with the prefix and no delimiter; every later piece
     * is preceded by the delimiter.
     */
    private StringBuilder ensureBuilder() {
        if (builder != null) {
            builder.append(delimiter);
        } else {
            builder = new StringBuilder().append(prefix);
        }
        return builder;
    }

    public DelimitedStringBuilder append(CharSequence chars) {
        // Null and empty pieces are skipped, so of(", ").append("a").append("").append("b") gives
        // "a, b" with no doubled delimiter.
        if (!TextUtils.isEmpty(chars)) {
            ensureBuilder().append(chars);
        }
        return this;
    }

    @Override
    public String toString() {
        if (builder == null) {
            // With no pieces kept, the result is just prefix plus suffix.
            return (cachedResult != null) ? cachedResult : (prefix + suffix);
        } else {
            if (suffix.equals("")) {
                return builder.toString();
            } else {
                int initialLength = builder.length();
                String result = builder.append(suffix).toString();
                // The suffix is appended only for this result and then cut off again, so later
                // appends continue before it.
                builder.setLength(initialLength);
                return result;
            }
        }
    }
}
