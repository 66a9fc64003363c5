package app.compose.feed

import android.webkit.WebView
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

/** A micro app's page at [url], [width] by [height] dp with [padding] dp inside. */
@Composable
fun MicroAppPage(url: String, modifier: Modifier, width: Int, height: Int, padding: Int) {
    AndroidView(
        factory = { context -> WebView(context) },
        modifier = modifier.size(width.dp, height.dp).padding(padding.dp),
        // Runs after the factory and whenever the url changes, so a reused page shows the new url.
        update = { view -> if (view.url != url) view.loadUrl(url) },
    )
}
