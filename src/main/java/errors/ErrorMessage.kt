package errors

import androidx.annotation.StringRes

/** An error to show: the text a provider gave, or one of the app's strings. */
sealed interface ErrorMessage {
    data class Text(val text: String) : ErrorMessage

    data class Resource(@StringRes val id: Int) : ErrorMessage
}
