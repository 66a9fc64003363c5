package app.loading;

import android.net.Uri;

/** Told when a uri could not be loaded. */
public interface LoadCallback {

    void onFailure(Uri uri, Exception error);
}
