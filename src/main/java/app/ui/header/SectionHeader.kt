/*
 * Pairs a section's title text with its leading header button.
 */
package app.ui.header

import app.ui.HeaderButton
import app.ui.TextValue

data class SectionHeader(
    val streamTitle: TextValue,
    val leadingButtonData: HeaderButton
)
