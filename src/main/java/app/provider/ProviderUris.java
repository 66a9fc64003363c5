/*
 * Helpers for content-provider Uris: building an authority under a fixed prefix, building a base
 * Uri with the content scheme, appending a path segment, reading a segment through UriSegments at
 * index 1, and reading two boolean query flags that default to false.
 */
package app.provider;

import app.common.UriParams;
import app.uri.UriSegments;

import android.net.Uri;

public abstract class ProviderUris {
    /**
     * Appends the suffix to the prefix directly, so "files" gives
     * "com.example.intranet.provider.files".
     */
    protected static String buildAuthority(String authoritySuffix) {
        return "com.example.intranet.provider." + authoritySuffix;
    }

    protected static Uri buildContentUri(String authority) {
        return new Uri.Builder().scheme("content").authority(authority).build();
    }

    public static Uri appendPath(Uri uri, String pathSegment) {
        return uri.buildUpon().appendPath(pathSegment).build();
    }

    public static String getPathSegment(Uri uri) {
        return UriSegments.get(uri, 1);
    }

    public static boolean isCallerSyncAdapter(Uri uri) {
        return UriParams.getBoolean(uri, "is_caller_sync_adapter", false);
    }

    public static boolean isNeedSyncToNetwork(Uri uri) {
        return UriParams.getBoolean(uri, "need_sync_to_network", false);
    }
}
