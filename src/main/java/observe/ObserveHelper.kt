/*
 * Makes observer.ObserveHelper usable under this package by the same name.
 */
package observe

typealias ObserveHelper = observer.ObserveHelper
