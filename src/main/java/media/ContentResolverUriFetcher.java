/*
 * Reads a uri's whole content through a ContentResolver on the IO dispatcher. UriReaders.read
 * throws when the resolver opens no stream, and UriReaders.fetch turns that, or any other IO or
 * runtime failure, into a null result.
 */
package media;

import android.content.ContentResolver;
import android.net.Uri;

import app.data.UriFetcher;
import app.session.AppDispatchers;
import kotlin.coroutines.Continuation;

/** Fetches a uri's bytes through a ContentResolver; null when it can't be opened. */
public class ContentResolverUriFetcher implements UriFetcher {
    private final AppDispatchers dispatchers;
    private final ContentResolver contentResolver;

    public ContentResolverUriFetcher(AppDispatchers dispatchers, ContentResolver contentResolver) {
        this.dispatchers = dispatchers;
        this.contentResolver = contentResolver;
    }

    @Override
    public Object fetch(Uri uri, Continuation continuation) {
        return UriReaders.fetch(dispatchers, () -> UriReaders.read(contentResolver, uri), continuation);
    }
}
