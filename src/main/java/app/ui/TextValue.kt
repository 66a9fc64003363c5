package app.ui

import androidx.annotation.StringRes

/** A text to show: given as is, or as a string resource. */
sealed interface TextValue {
    data class Text(val text: String) : TextValue
    data class Resource(@StringRes val resId: Int) : TextValue

    companion object {
        fun fromString(text: String): TextValue = Text(text)

        fun fromResource(@StringRes resId: Int): TextValue = Resource(resId)
    }
}

data class HeaderButton(
    val label: TextValue,
    val contentDescription: TextValue,
    val onClick: () -> Unit
)
