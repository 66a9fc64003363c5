package app.session;

import java.util.Locale;

public interface LocaleProvider {

    /** The locale to format for now; read on every call. */
    Locale getLocale();
}
