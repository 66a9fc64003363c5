/*
 * Contract that maps one url string to a rewritten url string.
 */
package app.data;

public interface UrlRewriter {
    String rewrite(String url);
}
