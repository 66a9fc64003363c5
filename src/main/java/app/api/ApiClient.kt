/*
 * Gives the network client a name inside the app.api package.
 */
package app.api

/**
 * This is an alias, so both names are the same type.
 */
typealias ApiClient = network.ApiClient
