/*
 * Separate value types for tenant and owner string ids, compared by value.
 */
package fm0

data class TenantId(val value: String)

data class OwnerId(val value: String)
