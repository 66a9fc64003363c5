/*
 * Lets code in app.events use the identifiers type under the same name.
 */
package app.events

typealias EventIdentifier = identifiers.EventIdentifier
