/*
 * Tests LocalizedDateFormats, which reads the locale through a lambda each time a format is
 * requested and also follows the device's 12/24 hour setting. It also tests MimeTypes helpers:
 * turning file names or MIME strings into MIME types, mapping a file brick to a file type, and
 * MimeType parsing.
 */
package app.session

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import explorer.model.MimeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class FormatsAndMimeTypesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * locale is a var that the lambda reads, so reassigning it changes later formats without
     * building a new formats object.
     */
    private var locale = Locale.US
    private val formats = LocalizedDateFormats({ locale }, SystemTimeFormatPreference(context))
    /**
     * Calendar fields set in the default time zone give 5 March 2024 at 14:07:09.
     */
    private val date = Calendar.getInstance(TimeZone.getDefault()).apply { set(2024, Calendar.MARCH, 5, 14, 7, 9) }.time

    @Test
    fun skeletonsFollowTheLocaleAndTheDeviceClock() {
        assertEquals("Mar 5", formats.monthDay().format(date))
        locale = Locale.UK
        assertEquals("5 Mar", formats.monthDay().format(date))

        locale = Locale.US
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "12")
        // Replacing U+202F lets the check pass whether the platform puts a narrow no-break space
        // or a plain space before PM.
        assertEquals("2:07 PM", formats.timeOfDay().format(date).replace('\u202f', ' '))
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "24")
        assertEquals("14:07", formats.timeOfDay().format(date))

        locale = Locale.GERMANY
        // The file timestamp pattern stays fixed under a German locale, and each call returns a
        // new formatter instance.
        assertEquals("2024-03-05_14-07-09", formats.fileTimestamp().format(date))
        assertNotSame(formats.fileTimestamp(), formats.fileTimestamp())
    }

    @Test
    fun mimeTypesResolveExtensionsAndFallBack() {
        // Registers the pdf extension with Robolectric's MimeTypeMap so that report.pdf resolves.
        org.robolectric.Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton())
            .addExtensionMimeTypeMapping("pdf", "application/pdf")
        assertEquals(listOf("application/pdf", "image/png"),
            MimeTypes.resolveMimeTypes(listOf("report.pdf", "image/png", "unknownext")).toList())
        assertEquals(listOf("*/*"), MimeTypes.resolveMimeTypes(listOf("nothing.zzz")).toList())
        assertEquals(listOf("*/*"), MimeTypes.resolveMimeTypes(null).toList())
        // A bare type without a slash is not a MIME type.
        assertEquals(false, MimeTypes.isMimeType("image"))

        // Matching the image type ignores case. Other types, a string without a slash, and null
        // all give FILE.
        assertEquals(attachments.FileType.IMAGE, MimeTypes.getFileType(bricks.FileBrick("Image/PNG")))
        assertEquals(attachments.FileType.FILE, MimeTypes.getFileType(bricks.FileBrick("text/plain")))
        assertEquals(attachments.FileType.FILE, MimeTypes.getFileType(bricks.FileBrick("plain")))
        assertEquals(attachments.FileType.FILE, MimeTypes.getFileType(null))
    }

    @Test
    fun mimeTypeParsesTypeAndSubtypeAndComparesTheOriginalText() {
        val plain = MimeType.parseOrNull("text/plain")!!
        assertEquals("text" to "plain", plain.type to plain.subtype)
        // Type and subtype are lowercased, but equality compares the original text, so differently
        // cased inputs are not equal. With two slashes, the subtype is the middle part. Input
        // without a slash, or null, gives null.
        val mixed = MimeType.parseOrNull("Text/Plain")!!
        assertEquals("text" to "plain", mixed.type to mixed.subtype)
        assertNotEquals(plain, mixed)
        assertEquals(mixed, MimeType.parseOrNull("Text/Plain"))
        assertEquals("b", MimeType.parseOrNull("a/b/c")!!.subtype)
        assertNull(MimeType.parseOrNull("plain"))
        assertNull(MimeType.parseOrNull(null))
    }
}
