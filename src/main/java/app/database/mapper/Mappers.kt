/*
 * Converts dates to epoch milliseconds and back, and stores a LocalizedString as a JSON object of
 * its texts.
 */
package app.database.mapper

import app.video.model.LocalizedString
import org.json.JSONObject
import java.util.Date

fun toDbDate(date: Date): Long = date.time

fun toTimestamp(value: Long): Date = Date(value)

fun toDbLocalizedString(text: LocalizedString): String = JSONObject(text.texts).toString()

/**
 * Malformed JSON throws JSONException. Each key becomes an entry, so {"en":"Hi"} maps to en → Hi.
 */
fun toLocalizedString(json: String): LocalizedString {
    val texts = JSONObject(json)
    return LocalizedString(texts.keys().asSequence().associateWith { texts.getString(it) })
}
