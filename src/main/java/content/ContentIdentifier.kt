/*
 * A value type pairing a content id with its site slug; equality compares both fields.
 */
package content

data class ContentIdentifier(val contentId: String, val siteSlug: String)
