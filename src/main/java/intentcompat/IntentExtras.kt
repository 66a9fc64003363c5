/*
 * Makes extras.IntentExtras usable under this package by the same name.
 */
package intentcompat

typealias IntentExtras = extras.IntentExtras
