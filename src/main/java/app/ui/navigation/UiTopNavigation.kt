/*
 * Holds the title text of the top navigation.
 */
package app.ui.navigation

data class UiTopNavigation(val title: String)
