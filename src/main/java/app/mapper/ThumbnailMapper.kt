/*
 * Copies a thumbnail's url, width and height between the app model and its database form, in both
 * directions.
 */
package app.mapper

import app.video.db.DbThumbnail
import app.video.model.Thumbnail

internal fun toDbThumbnail(thumbnail: Thumbnail) = DbThumbnail(thumbnail.url, thumbnail.width, thumbnail.height)

internal fun toThumbnail(thumbnail: DbThumbnail) = Thumbnail(thumbnail.url, thumbnail.width, thumbnail.height)
