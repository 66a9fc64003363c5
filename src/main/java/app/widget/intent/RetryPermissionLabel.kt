/*
 * Shows the localized retry text, used as the dismiss button of the permission dialog.
 */
package app.widget.intent

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.config2.StringIds

@Composable
internal fun RetryPermissionLabel(context: Context) {
    Text(text = context.getString(StringIds.retry))
}
