/*
 * Loads a uri's whole content through the context's ContentResolver on the IO dispatcher, handing
 * the bytes to onSuccess and any IO or runtime failure, with the uri, to the callback. A failed
 * open is not retried as a file.
 */
package media;

import android.content.Context;
import android.net.Uri;

import app.data.UriLoader;
import app.loading.LoadCallback;
import app.session.AppDispatchers;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** Loads a uri (content, file, resource) through the context's ContentResolver. */
public class ContextUriLoader implements UriLoader {
    private final AppDispatchers dispatchers;
    private final Context context;

    public ContextUriLoader(AppDispatchers dispatchers, Context context) {
        this.dispatchers = dispatchers;
        this.context = context;
    }

    @Override
    public Object load(Uri uri, LoadCallback callback, Function1 onSuccess, Continuation continuation) {
        return UriReaders.load(dispatchers, uri, () -> UriReaders.read(context.getContentResolver(), uri), callback, onSuccess, continuation);
    }
}
