package app.session;

import java.util.Map;

/** Picks, from a text given in several languages (by language code), the one to show. */
public interface LocalizedTextResolver {

    String resolve(Map<String, String> texts);
}
