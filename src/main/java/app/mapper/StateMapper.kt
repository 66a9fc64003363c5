/*
 * Converts between the Video model and its DbVideo row, handing users, dates, localized strings
 * and thumbnails to mapper helpers. The recipients type is stored as its enum name and read back
 * through valueOf. Renaming a Type constant therefore makes existing rows map to null.
 */
package app.mapper

import app.database.mapper.toDbDate
import app.database.mapper.toDbLocalizedString
import app.database.mapper.toLocalizedString
import app.database.mapper.toTimestamp
import app.session.SafeCall
import app.user.mapper.toDbUserSimple
import app.user.mapper.toUser
import app.video.db.DbVideo
import app.video.model.Video
import app.video.model.VideoAttributes

/**
 * A null owner or intentionsUrl stays null in the row. contentUrl, thumbnail and each topic are
 * always converted, and priority is stored via toLong.
 */
fun Video.toDbEntity(): DbVideo {
    val dbOwner = owner?.let { user ->
        toDbUserSimple(user)
    }

    return DbVideo(
            mid = mid,
            owner = dbOwner,
            createdAt = toDbDate(createdAt),
            intentionsUrl = intentionsUrl?.let { text ->
                toDbLocalizedString(text)
            },
            listId = listId,
            recipients = recipients.name,
            topics = topics.map { item -> toDbThumbnail(item) },
            contentUrl = toDbLocalizedString(contentUrl),
            thumbnail = toDbDate(thumbnail),
            recipientsCount = recipientsCount,
            contentTitle = contentTitle,
            priority = priority.toLong()
    )
}

/**
 * valueOf throws for a name that is no Type constant; SafeCall.orNull then yields null and the
 * whole row maps to null instead of a Video.
 */
fun DbVideo.fromDbEntity(): Video? {
    val type = SafeCall.orNull { parseType(this) }
            ?: return null

    // priority.toInt() keeps only the low 32 bits, so a stored value outside Int range comes back
    // changed.
    return Video(
            mid = mid,
            contentTitle = contentTitle,
            owner = owner?.let { dbOwner ->
                toUser(dbOwner)
            },
            createdAt = toTimestamp(createdAt),
            intentionsUrl = intentionsUrl?.let { text ->
                toLocalizedString(text)
            },
            listId = listId,
            recipients = type,
            topics = topics.map { thumbnail -> toThumbnail(thumbnail) },
            contentUrl = contentUrl.let { text ->
                toLocalizedString(text)
            },
            thumbnail = thumbnail.let { text ->
                toTimestamp(text)
            },
            recipientsCount = recipientsCount,
            priority = priority.toInt()
    )
}

/**
 * Matching is exact and case-sensitive against the constant names written by toDbEntity.
 */
private fun parseType(entity: DbVideo) = VideoAttributes.Type.valueOf(entity.recipients)
