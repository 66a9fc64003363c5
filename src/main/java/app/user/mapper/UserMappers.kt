/*
 * Converts between User and DbUserSimple, copying the id and display name unchanged.
 */
package app.user.mapper

import app.user.DbUserSimple
import app.user.User

fun toDbUserSimple(user: User): DbUserSimple = DbUserSimple(user.id, user.displayName)

fun toUser(dbUser: DbUserSimple): User = User(dbUser.id, dbUser.displayName)
