package media;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.loading.LoadCallback;
import app.session.AppDispatchers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

/** Reads a uri's bytes on the IO dispatcher, for the loaders and the fetcher. */
final class UriReaders {

    interface Reader {
        byte[] read() throws IOException;
    }

    private UriReaders() {
    }

    /** On the IO dispatcher: the bytes go to onSuccess, a failure to the callback; the result is Unit. */
    static Object load(AppDispatchers dispatchers, Uri uri, Reader reader, LoadCallback callback, Function1 onSuccess, Continuation continuation) {
        return BuildersKt.withContext(dispatchers.io(), (scope, inner) -> {
            byte[] bytes;
            try {
                bytes = reader.read();
            } catch (IOException | RuntimeException e) {
                callback.onFailure(uri, e);
                return Unit.INSTANCE;
            }
            onSuccess.invoke(bytes);
            return Unit.INSTANCE;
        }, continuation);
    }

    /** On the IO dispatcher: the bytes, or null when the uri can't be read. */
    static Object fetch(AppDispatchers dispatchers, Reader reader, Continuation continuation) {
        return BuildersKt.withContext(dispatchers.io(), (scope, inner) -> {
            try {
                return reader.read();
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }, continuation);
    }

    static byte[] read(ContentResolver resolver, Uri uri) throws IOException {
        InputStream stream = resolver.openInputStream(uri);
        if (stream == null) {
            throw new IOException("No content at " + uri);
        }
        return readAll(stream);
    }

    static byte[] readFile(Uri uri) throws IOException {
        return readAll(new FileInputStream(new File(uri.getPath())));
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            return in.readAllBytes();
        }
    }
}
