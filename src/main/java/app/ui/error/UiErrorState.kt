/*
 * Holds an error message for the UI to show.
 */
package app.ui.error

data class UiErrorState(val message: String)
