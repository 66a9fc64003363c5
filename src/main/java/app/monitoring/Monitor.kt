/*
 * Lets app code name the monitoring Monitor type from this package.
 */
package app.monitoring

typealias Monitor = monitoring.Monitor
