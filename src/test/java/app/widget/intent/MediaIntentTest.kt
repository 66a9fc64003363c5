/*
 * Compose tests of the permission, capture and file-picker composables, hosted in HomeActivity
 * through a compose rule. show replaces the activity's content. Robolectric shadows stand in for
 * the platform: they grant permissions on the application, feed answers to
 * onRequestPermissionsResult, and answer started activities with receiveResult. Each platform step
 * is followed by waitForIdle, so recomposition and effects run before the assertions. Results
 * reach each composable's callback, which appends them to a local list that the test compares.
 */
package app.widget.intent

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import com.calvinor.android.features.home.HomeActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.FileProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class MediaIntentTest {

    @get:Rule
    val compose = createAndroidComposeRule<HomeActivity>()

    /**
     * A getter, so each use reads the rule's current activity.
     */
    private val activity get() = compose.activity
    private val camera = Manifest.permission.CAMERA

    /** Shows the content in the home screen, as a screen of the app would. */
    private fun show(content: @Composable () -> Unit) = compose.runOnUiThread { activity.setContent(content = content) }

    /**
     * Granting on the application shadow makes permission checks pass with no request dialog.
     */
    private fun grantCamera() = shadowOf(activity.application).grantPermissions(camera)

    /** Feeds the platform's answer to the last permission request. */
    private fun answerPermissions(granted: Boolean) {
        // Needs an earlier request; every requested permission gets the same answer, in an array
        // sized to match.
        val request = shadowOf(activity).lastRequestedPermission
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        compose.waitForIdle()
    }

    @Test
    fun missingPermissionsAreRequestedAndGrantedOnesReportedAtOnce() {
        val fine = Manifest.permission.ACCESS_FINE_LOCATION
        shadowOf(activity.application).grantPermissions(fine)
        // Only granted permissions are dropped, and order and duplicates are kept: camera, fine,
        // camera gives camera, camera.
        assertEquals(listOf(camera, camera), getMissingPermissions(activity, arrayOf(camera, fine, camera)))

        val results = mutableListOf<Map<String, Boolean>>()
        // Only the missing camera permission is requested, and the result map holds only that
        // entry, not the granted location permission.
        show { RequestPermission(listOf(fine, camera)) { results += it } }
        compose.waitForIdle()
        assertArrayEquals(arrayOf(camera), shadowOf(activity).lastRequestedPermission.requestedPermissions)
        answerPermissions(granted = true)
        assertEquals(mapOf(camera to true), results.single())
    }

    /**
     * Runs one capture that succeeds and one that is cancelled for the given file type, checking
     * the launched intent and the file created in the cache.
     */
    private fun capture(fileType: FileType, action: String, extension: String) {
        grantCamera()
        val results = mutableListOf<Array<URI>?>()
        show { ShowMediaCaptureWithPermission(fileType) { results += it } }
        compose.waitForIdle()
        // With camera already granted, the composable launches the capture intent without asking.
        val launched = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, launched.intent.action)
        val output = launched.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Only the part up to the last slash is compared, since the file name changes on every
        // run.
        assertEquals("content://com.calvinor.android.provider.media/media/", output.toString().substringBeforeLast('/') + "/")
        val name = output.lastPathSegment!!
        assertTrue(name, name.startsWith("capture_") && name.endsWith(extension))
        // The target file already exists in the cache directory before any result comes back.
        assertTrue(File(activity.cacheDir, name).exists())

        // RESULT_OK with no data intent still reports the output URI, converted to java.net.URI.
        shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_OK, null)
        compose.waitForIdle()
        assertEquals(listOf(URI(output.toString())), results.first()!!.toList())

        results.clear()
        show { ShowMediaCaptureWithPermission(fileType) { results += it } }
        compose.waitForIdle()
        // The second show launches a fresh intent, and cancelling it reports an empty array rather
        // than null.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        compose.waitForIdle()
        assertEquals(0, results.single()!!.size)
    }

    /** One test: FileProvider keeps the first cache root it sees for the whole run, so an earlier test's is forgotten first. */
    @Test
    fun takesAPictureAndRecordsAVideoIntoTheCache() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Image and video run in one test so both use the FileProvider cache cleared just above.
        capture(FileType.IMAGE, MediaStore.ACTION_IMAGE_CAPTURE, ".jpg")
        capture(FileType.VIDEO, MediaStore.ACTION_VIDEO_CAPTURE, ".mp4")
    }

    @Test
    fun aDeniedPermissionOffersSettingsAndRetry() {
        val results = mutableListOf<Array<URI>?>()
        // Camera is not granted in this test, so showing the composable requests it, and the
        // denial then shows the explanation.
        show { ShowMediaCaptureWithPermission(FileType.IMAGE) { results += it } }
        compose.waitForIdle()
        answerPermissions(granted = false)
        compose.onNodeWithText("Camera access needed").assertExists()
        compose.onNodeWithText("Allow camera access in the settings to take pictures and videos.").assertExists()

        // Settings opens this package's app details screen; by now the callback has been called
        // once, with null.
        compose.onNodeWithText("Settings").performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", activity.packageName, null), settings.data)
        assertEquals(listOf<Array<URI>?>(null), results)

        // Cleared so the null check below sees only activities that Retry starts.
        shadowOf(activity).clearNextStartedActivities()
        // Retry reports null again and starts no activity; it issues a new request for the single
        // camera permission.
        compose.onNodeWithText("Retry").performClick()
        compose.waitForIdle()
        assertEquals(listOf<Array<URI>?>(null, null), results)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(1, shadowOf(activity).lastRequestedPermission.requestedPermissions.size)

        show { ShowMediaCaptureWithPermission(FileType.IMAGE) { results += it } }
        compose.waitForIdle()
        // An empty answer, with no permissions and no results, is handled like a denial: the
        // message shows and no capture starts.
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, emptyArray(), IntArray(0))
        compose.waitForIdle()
        compose.onNodeWithText("Camera access needed").assertExists()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun picksFilesOfTheResolvedMimeTypes() {
        // Registers the pdf extension so report.pdf resolves; the expected types show that the
        // second entry comes out as image/png.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val results = mutableListOf<Array<URI?>>()
        // round is read inside the content, so incrementing it forces a recomposition; the later
        // null check shows the picker is not launched again.
        var round by mutableStateOf(0)
        show { round; ShowFilePicker(listOf(Uri.parse("report.pdf"), Uri.parse("image/png"))) { results += it } }
        compose.waitForIdle()
        val launched = shadowOf(activity).nextStartedActivityForResult
        round++
        compose.waitForIdle()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, launched.intent.action)
        assertArrayEquals(arrayOf("application/pdf", "image/png"), launched.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        // The MIME types go both into the extra array and, comma-joined, into the intent type;
        // multiple selection is on.
        assertEquals("application/pdf,image/png", launched.intent.type)
        assertTrue(launched.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))

        val picked = Intent().apply {
            // ClipData holding b first and then a; the callback keeps the clip's order.
            clipData = android.content.ClipData.newRawUri("", Uri.parse("content://docs/b")).apply { addItem(android.content.ClipData.Item(Uri.parse("content://docs/a"))) }
        }
        shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_OK, picked)
        compose.waitForIdle()
        assertEquals(listOf(URI("content://docs/b"), URI("content://docs/a")), results.single().toList())
    }
}
