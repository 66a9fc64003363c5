/*
 * Wraps screen content in a MaterialTheme and a Surface, so it gets the theme's colors and
 * background.
 */
package containers

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/** The space screen's surface. */
@Composable
fun SpaceDetailsContainer(content: @Composable () -> Unit) {
    MaterialTheme {
        Surface(content = content)
    }
}
