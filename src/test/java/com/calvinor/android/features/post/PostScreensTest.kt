/*
 * Robolectric and Compose tests for the post screens: the post editor, the comment editor, post
 * details, the language picker and the list of communities a post is shared to. Screens are driven
 * through Robolectric controllers or ActivityScenario. Saved results are read back through the
 * posts content provider, where storedPost returns a post's text and its newline-joined
 * attachments. Some static caches and background work outlive a test. For that reason, a capture
 * first clears FileProvider's root cache, and comment screens call settle so their runners finish.
 * Two tests end by waiting for Compose to go idle.
 */
package com.calvinor.android.features.post

import android.app.Activity
import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.core.content.FileProvider
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.os.Bundle
import com.calvinor.android.R
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.microsoft.identity.client.AuthenticationResult
import com.microsoft.identity.client.PublicClientApplication
import provider.PostContentUris
import org.junit.Assert.assertFalse
import android.content.ContentValues
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.calvinor.android.features.post.ui.save.SavePostActivity
import com.calvinor.android.features.post.ui.save.SavePostFragment
import content.Post
import content.PostCategory
import org.robolectric.Shadows.shadowOf
import savepost.SavePostViewModel
import savepoststate.SavePostGlobalState
import sharing.SharedData
import spacemodel.SpaceTab
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.post.ui.save.SavePostCommentActivity
import com.calvinor.android.features.post.ui.save.SelectLanguageActivity
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import reply.ReplyAuthor
import com.calvinor.android.features.postshared.PostSharedCommunitiesListActivity
import database.AppDatabase
import languages.SelectedLanguage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PostScreensTest {

    /**
     * An empty rule: activities come from Robolectric or ActivityScenario, and the rule reads
     * whichever Compose content is on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The stored post's text and attachments, one a line. */
    private fun storedPost(postId: String) = context.contentResolver.query(PostContentUris.postUri(postId), arrayOf("post_text", "post_attachments"), null, null, null)!!
        .use { it.moveToFirst(); it.getString(0) to it.getString(1) }

    /** FileProvider keeps the cache root of the first test that captured, for the whole run. */
    private fun forgetEarlierCacheRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /** Lets the comment tasks' runners finish. */
    private fun settle() = repeat(20) { Thread.sleep(5); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun aPostIsTypedSavedAndLeadsToItsSpaceButBlankTextIsRefused() {
        // The editor is opened from the community list, for space c1 and post p1.
        val controller = Robolectric.buildActivity(SavePostActivity::class.java, SavePostActivity.createIntent(context, "c1", "p1", fromCommunityList = true)).setup()
        // Saving with no text shows an error and keeps the editor open.
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Write something to post.").assertExists()
        assertFalse(controller.get().isFinishing)
        // The only node with a set-text action is the text field.
        compose.onNode(hasSetTextAction()).performTextInput("Hello")
        // What was typed survives a recreation.
        controller.recreate()
        val activity = controller.get()
        // The restored text is saved with no attachments, so the second value is empty.
        compose.onNodeWithText("Save").performClick()
        assertEquals("Hello" to "", storedPost("p1"))
        // Saving from the community list opens the post's space, c1, and then finishes with
        // RESULT_OK.
        assertEquals("c1", shadowOf(activity).nextStartedActivity.getStringExtra("com.wexinc.wexchange.extra.SPACE_ID"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()

        // The fragment's listener is called directly with a post whose category is a
        // sub-community. No space opens, and going up leads to that post's details instead.
        val sub = Robolectric.buildActivity(SavePostActivity::class.java, SavePostActivity.createIntent(context, "c2", "p2", fromCommunityList = true)).setup().get()
        (sub.supportFragmentManager.fragments.single() as SavePostFragment).listener!!.onSaved(Post("p2", "c2", PostCategory(isSubCommunity = true)))
        assertNull(shadowOf(sub).nextStartedActivity)
        val parent = sub.supportParentActivityIntent!!
        assertEquals(PostDetailsActivity::class.java.name to "p2", parent.component!!.className to parent.getStringExtra(PostDetailsActivity.EXTRA_POST_ID))
        // Here the activity is only constructed, not set up. Without a post id, its parent intent
        // carries the PostList space tab.
        assertEquals(SpaceTab.PostList, SavePostActivity.createIntent(context, "c4").let { Robolectric.buildActivity(SavePostActivity::class.java, it).get() }
            .supportParentActivityIntent!!.getSerializableExtra("com.wexinc.wexchange.extra.SPACE_TAB"))

        // Navigating up is handled: it sets the view model's global state to Exit and finishes the
        // activity.
        val upped = Robolectric.buildActivity(SavePostActivity::class.java, SavePostActivity.createIntent(context, "c4")).setup().get()
        assertTrue(upped.onSupportNavigateUp())
        // ViewModelProvider scoped to the activity returns the SavePostViewModel the screen holds,
        // so its state can be read.
        assertEquals(SavePostGlobalState.Exit, ViewModelProvider(upped)[SavePostViewModel::class.java].globalState.value)
        assertTrue(upped.isFinishing)
        // Compose's work left pending at a test's end would never run for the tests after it.
        compose.waitForIdle()
    }

    @Test
    fun sharedDataAndAPhotoAreSavedWithThePostAndADeniedCameraCapturesNothing() {
        // Shared text hi and one shared document URI prefill the editor for post p3.
        val shared = SavePostActivity.createIntent(context, "c3", "p3", sharedData = SharedData("hi", listOf("content://docs/1")))
        val controller = Robolectric.buildActivity(SavePostActivity::class.java, shared).setup()
        val activity = controller.get()
        compose.onNodeWithText("hi").assertExists()
        compose.onNodeWithText("Take photo").performClick()
        compose.waitForIdle()
        // Takes the permission request that the Take photo click made, then answers it as denied.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        compose.onNodeWithText("Camera access needed").assertExists()
        // Retry asks for the permission again rather than capturing.
        compose.onNodeWithText("Retry").performClick()
        compose.waitForIdle()
        // The permission's request, and no capture after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivityForResult.intent.action)
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // With CAMERA granted, Take photo goes straight to a capture intent.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Cleared right before the capture, so the output URI is built from this test's cache
        // root.
        forgetEarlierCacheRoots()
        compose.onNodeWithText("Take photo").performClick()
        compose.waitForIdle()
        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        // The photo reaches the editor recreated meanwhile, which does not start the camera again, and stays listed.
        controller.recreate()
        shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, null)
        controller.recreate()
        assertNull(shadowOf(controller.get()).nextStartedActivityForResult)
        // The photo is listed under the string form of the capture's MediaStore.EXTRA_OUTPUT URI.
        val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT).toString()
        compose.onNodeWithText(photo).assertExists()
        compose.onNodeWithText("Save").performClick()
        // Attachments are stored newline-joined in order: the shared document first, then the
        // photo.
        assertEquals("hi" to "content://docs/1\n$photo", storedPost("p3"))
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()

        // Editing starts from the stored post and keeps its attachments.
        Robolectric.buildActivity(SavePostActivity::class.java, SavePostActivity.createIntent(context, "c3", "p3")).setup()
        compose.onNodeWithText("content://docs/1").assertExists()
        // performTextReplacement replaces the whole field, so the stored text becomes exactly hi,
        // v2.
        compose.onNodeWithText("hi").performTextReplacement("hi, v2")
        compose.onNodeWithText("Save").performClick()
        // The attachments saved with the first save come through the edit unchanged.
        assertEquals("hi, v2" to "content://docs/1\n$photo", storedPost("p3"))
        compose.waitForIdle()
    }

    @Test
    fun commentsAndRepliesAreWrittenEditedAndListedUnderTheirPost() {
        // Signed in through the app's sign-in screen.
        Robolectric.buildActivity(AuthenticatorActivity::class.java, AuthenticatorActivity.createIntent(context, uri = Uri.parse("https://mobile.platform.example/org/101/login?provider=microsoft"))).setup()
        // Completes the request that the authenticator left pending, as a successful sign-in.
        PublicClientApplication.pendingRequest!!.onSuccess(AuthenticationResult("token", null))
        // Post p1 is inserted through the provider, so comments have a post to attach to.
        context.contentResolver.insert(PostContentUris.POSTS_URI, ContentValues().apply { put("post_id", "p1"); put("post_text", "Our news") })

        // For each text change in the comment field, records whether it ran on the main thread.
        val fieldSetOnMain = mutableListOf<Boolean>()
        // Builds the comment editor step by step, so a fragment callback is registered after
        // create and before the fragment's view exists. Once the screen settles, it sets the text
        // unless null and clicks the third child, then settles again. It returns the activity and
        // the views: field, error text and submit.
        fun write(intent: Intent, text: String?): Pair<SavePostCommentActivity, List<TextView>> {
            // Cleared on every call, so after the edit call the list holds only that screen's
            // changes.
            fieldSetOnMain.clear()
            val controller = Robolectric.buildActivity(SavePostCommentActivity::class.java, intent).create()
            // The last argument false keeps the callback to this manager's own fragments, not
            // nested ones.
            controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                    ((v as ViewGroup).getChildAt(0) as TextView).doAfterTextChanged { fieldSetOnMain += Looper.getMainLooper().isCurrentThread }
                }
            }, false)
            val activity = controller.start().postCreate(null).resume().visible().get()
            settle()
            val view = activity.supportFragmentManager.findFragmentByTag("frag:saveComment")!!.requireView() as ViewGroup
            val views = List(view.childCount) { view.getChildAt(it) as TextView }
            text?.let { views[0].text = it }
            views[2].performClick()
            settle()
            return activity to views
        }
        // Whitespace-only text is refused: the second view shows the empty-comment error and the
        // screen stays open.
        val (blank, blankViews) = write(SavePostCommentActivity.createIntent(context, "c1", 0, "p1", null, null, null), " ")
        assertEquals(context.getString(R.string.error_empty_comment), blankViews[1].text.toString())
        assertFalse(blank.isFinishing)
        // The text First is accepted and the editor finishes.
        assertTrue(write(SavePostCommentActivity.createIntent(context, "c1", 0, "p1", null, null, null), "First").first.isFinishing)
        // Reads the id of the only stored comment, First, so it can be replied to and edited.
        val first = context.contentResolver.query(PostContentUris.commentsUri("p1"), arrayOf("comment_id"), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        // The reply carries the parent comment's id and the author being replied to.
        write(SavePostCommentActivity.createIntent(context, "c1", 0, "p1", null, first, ReplyAuthor("u1", "Ann")), "Reply")
        // Opening by comment id loads the stored text; passing null text leaves the loaded value
        // in the field.
        val (edited, editViews) = write(SavePostCommentActivity.createIntentForComment(context, "c1", null, "p1", null, null, null, first), null)
        assertEquals("First", editViews[0].text.toString())
        // The loaded text was set exactly once, and on the main thread.
        assertEquals(listOf(true), fieldSetOnMain)
        editViews[0].text = "First, edited"
        // The helper has already returned, so the edit is submitted and settled by hand.
        editViews[2].performClick()
        settle()
        assertTrue(edited.isFinishing)
        // Up from the edited comment leads to its post's details.
        assertEquals("p1", edited.supportParentActivityIntent!!.getStringExtra(PostDetailsActivity.EXTRA_POST_ID))

        val details = Robolectric.buildActivity(PostDetailsActivity::class.java, PostDetailsActivity.newIntent(context, "p1")).setup().get()
        settle()
        val shown = mutableListOf<String>()
        // Collects TextView texts in depth-first order; a TextView is recorded and not descended
        // into.
        fun walk(view: View) { if (view is TextView) shown += view.text.toString() else if (view is ViewGroup) repeat(view.childCount) { walk(view.getChildAt(it)) } }
        val content = details.findViewById<ViewGroup>(android.R.id.content)!!
        walk(content)
        // The post text comes first, then the Comment control, the edited comment and its reply,
        // which is marked with the arrow prefix.
        assertEquals(listOf("Our news", "Comment", "First, edited", "↳ Reply"), shown)
        (content.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // The second child of the content's first group is clicked; the screen it starts carries
        // post p1.
        assertEquals("p1", shadowOf(details).nextStartedActivity.getStringExtra("com.wexinc.wexchange.extra.POST_ID"))
    }

    @Test
    fun choosingALanguageReturnsItsLanguageAndCountry() {
        // The default locale is set to US, so display names and their sort order are in English.
        Locale.setDefault(Locale.US)
        // Launched for a result with French preselected and an empty country.
        val scenario = ActivityScenario.launchActivityForResult<SelectLanguageActivity>(
            SelectLanguageActivity.createIntent(context, SelectedLanguage("fr", "")))
        val shown = compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text].map { text -> text.text } }
        // The names must already be sorted case-insensitively, with the check mark on the selected
        // one ignored.
        assertEquals(shown.sortedBy { it.removePrefix("✓ ").lowercase() }, shown)
        // The list has 14 entries, with French marked by the check prefix.
        assertEquals(14, shown.size)
        assertTrue(shown.toString(), "✓ French" in shown)

        // Picking German returns RESULT_OK with its language code and an empty country.
        compose.onNodeWithText("German").performClick()
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        assertEquals("de", scenario.result.resultData.getStringExtra("com.wexinc.wexchange.extra.selectedLanguage"))
        assertEquals("", scenario.result.resultData.getStringExtra("com.wexinc.wexchange.extra.selectedCountry"))
    }

    @Test
    fun aPostsSharedCommunitiesAreListedAndNoPostCloses() {
        // Rows are written straight into the table: two for p1 and one for p2.
        AppDatabase(context).use { it.writableDatabase.apply {
            insert("post_shared_communities", null, ContentValues().apply { put("post_id", "p1"); put("community_name", "Sales") })
            insert("post_shared_communities", null, ContentValues().apply { put("post_id", "p1"); put("community_name", "Design") })
            insert("post_shared_communities", null, ContentValues().apply { put("post_id", "p2"); put("community_name", "Legal") })
        } }
        // Only p1's communities are listed; p2's Legal is not.
        ActivityScenario.launch<PostSharedCommunitiesListActivity>(PostSharedCommunitiesListActivity.createIntent(context, "p1"))
        compose.onNodeWithText("Design").assertExists()
        compose.onNodeWithText("Sales").assertExists()
        compose.onNodeWithText("Legal").assertDoesNotExist()

        // An intent without a post id makes the screen close with RESULT_CANCELED.
        val closed = ActivityScenario.launchActivityForResult<PostSharedCommunitiesListActivity>(
            android.content.Intent(context, PostSharedCommunitiesListActivity::class.java))
        assertEquals(Activity.RESULT_CANCELED, closed.result.resultCode)
    }
}
