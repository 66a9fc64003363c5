/*
 * Loads a uri's bytes on the IO dispatcher, trying the ContentResolver first and then reading the
 * uri's path as a local file. The callback hears of a failure only when both reads fail, and gets
 * the file read's exception.
 */
package media;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import app.data.UriLoader;
import app.loading.LoadCallback;
import app.session.AppDispatchers;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** Loads through the ContentResolver and, where that fails, reads the uri's path as a file. */
public class FallbackUriLoader implements UriLoader {
    private final AppDispatchers dispatchers;
    private final Context context;

    public FallbackUriLoader(AppDispatchers dispatchers, Context context) {
        this.dispatchers = dispatchers;
        this.context = context;
    }

    @Override
    public Object load(Uri uri, LoadCallback callback, Function1 onSuccess, Continuation continuation) {
        return UriReaders.load(dispatchers, uri, () -> {
            try {
                return UriReaders.read(context.getContentResolver(), uri);
            } catch (IOException | RuntimeException e) {
                // Any IO or runtime failure of the resolver read, a missing stream included, leads
                // here, and that first exception is dropped.
                return UriReaders.readFile(uri);
            }
        }, callback, onSuccess, continuation);
    }
}
