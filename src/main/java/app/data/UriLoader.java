/*
 * Contract for loading a Uri with a LoadCallback and a one-argument success function, in Kotlin
 * suspend form.
 */
package app.data;

import android.net.Uri;

import app.loading.LoadCallback;

import kotlin.coroutines.Continuation;

public interface UriLoader {
    Object load(Uri uri, LoadCallback callback, kotlin.jvm.functions.Function1 onSuccess, Continuation continuation);
}
