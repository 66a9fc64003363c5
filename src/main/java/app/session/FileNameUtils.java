/*
 * Drops a trailing extension: "a.tar.gz" becomes "a.tar"; null stays null.
 */
package app.session;

public abstract class FileNameUtils {

    public static final String stripExtension(String value) {
        return (value != null) ? (new kotlin.text.Regex("\\.\\w+$")).replace(value, "") : null;
    }
}
