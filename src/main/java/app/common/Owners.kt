/*
 * Gives a null id for a null owner, and otherwise the owner's id.
 */
package app.common

import app.owner.Owner

fun ownerIdOf(owner: Owner?): String? = owner?.id
