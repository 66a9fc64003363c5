/*
 * A snackbar's message, with the callback to run when it is dismissed.
 */
package app.ui.snackbar

data class UiSnackbar(val message: String, val onDismiss: () -> Unit)
