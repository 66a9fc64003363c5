/*
 * Turns an ErrorMessage into display text: a provider's text as given, a string resource looked up
 * through the given context.
 */
package messages

import android.content.Context
import errors.ErrorMessage

/** The text an error message shows. */
object MessageResolver {
    fun resolve(errorMessage: ErrorMessage, context: Context): String = when (errorMessage) {
        is ErrorMessage.Text -> errorMessage.text
        is ErrorMessage.Resource -> context.getString(errorMessage.id)
    }
}
