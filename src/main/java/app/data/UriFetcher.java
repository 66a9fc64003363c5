/*
 * Contract for fetching a Uri in Kotlin suspend form, taking a Continuation.
 */
package app.data;

import android.net.Uri;

import kotlin.coroutines.Continuation;

public interface UriFetcher {
    Object fetch(Uri uri, Continuation continuation);
}
