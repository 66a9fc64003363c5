package com.calvinor.android.features.post

import android.app.Activity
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
import com.calvinor.android.features.space.SpaceDetailsActivity
import content.Post
import content.PostCategory
import org.robolectric.Shadows.shadowOf
import savepost.SavePostViewModel
import savepoststate.SavePostGlobalState
import sharing.SharedData
import spacemodel.SpaceTab
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.post.ui.save.SavePostCommentActivity
import com.calvinor.android.features.post.ui.save.SavePostCommentFragment
import com.calvinor.android.features.post.ui.save.SelectLanguageActivity
import featureflags.FeatureFlag
import model.CommunityScope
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

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aPostIsSavedInItsFragmentAndLeadsToItsSpace() {
        val controller = Robolectric.buildActivity(SavePostActivity::class.java, SavePostActivity.createIntent(context, "c1", fromCommunityList = true)).setup()
        assertEquals(1, controller.get().supportFragmentManager.fragments.size)
        val parent = controller.get().supportParentActivityIntent!!
        assertEquals(SpaceDetailsActivity::class.java.name to "c1", parent.component!!.className to parent.getStringExtra("com.wexinc.wexchange.extra.SPACE_ID"))
        assertEquals(SpaceTab.PostList, parent.getSerializableExtra("com.wexinc.wexchange.extra.SPACE_TAB"))
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, parent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)

        controller.recreate()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments.single() as SavePostFragment
        fragment.listener!!.onSaved(Post("p9", "c1", PostCategory(isSubCommunity = false)))
        assertEquals(SpaceDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)

        val sub = Robolectric.buildActivity(SavePostActivity::class.java, SavePostActivity.createIntent(context, "c2", "p2", fromCommunityList = true)).setup().get()
        (sub.supportFragmentManager.fragments.single() as SavePostFragment).listener!!.onSaved(Post("p2", "c2", PostCategory(isSubCommunity = true)))
        assertNull(shadowOf(sub).nextStartedActivity)
        assertEquals(Activity.RESULT_OK, shadowOf(sub).resultCode)
        assertEquals(PostDetailsActivity::class.java.name, sub.supportParentActivityIntent!!.component!!.className)

        val shared = SavePostActivity.createIntent(context, "c3", fromCommunityList = true, sharedData = SharedData("hi", emptyList()))
        val withShared = Robolectric.buildActivity(SavePostActivity::class.java, shared).setup().get()
        (withShared.supportFragmentManager.fragments.single() as SavePostFragment).listener!!.onSaved(Post("p3", "c3", PostCategory(isSubCommunity = true)))
        assertEquals("c3", shadowOf(withShared).nextStartedActivity.getStringExtra("com.wexinc.wexchange.extra.SPACE_ID"))

        val upped = Robolectric.buildActivity(SavePostActivity::class.java, SavePostActivity.createIntent(context, "c4")).setup().get()
        assertTrue(upped.onSupportNavigateUp())
        assertEquals(SavePostGlobalState.Exit, ViewModelProvider(upped)[SavePostViewModel::class.java].globalState.value)
        assertTrue(upped.isFinishing)
    }

    @Test
    fun aCommentIsCreatedOrEditedInItsFragment() {
        val author = ReplyAuthor("u1", "Ann")
        val create = SavePostCommentActivity.createIntent(context, "c1", 2, "p1", "i1", "parent", author)
        val controller = Robolectric.buildActivity(SavePostCommentActivity::class.java, create).setup()
        val created = controller.get().supportFragmentManager.findFragmentByTag("frag:saveComment") as SavePostCommentFragment
        assertEquals(author, created.requireArguments().getParcelable<ReplyAuthor>(SavePostCommentFragment.ARG_REPLY_AUTHOR))
        assertEquals(2, created.requireArguments().getInt(SavePostCommentFragment.ARG_SHARED_NUMBER))
        assertNull(created.requireArguments().getSerializable(SavePostCommentFragment.ARG_COMMUNITY_SCOPE))
        controller.recreate()
        val restored = controller.get().supportFragmentManager.fragments.single() as SavePostCommentFragment
        restored.onDoneListener!!.run()
        assertTrue(controller.get().isFinishing)

        FeatureFlag.SECURITY_AT_COMMUNITY_LEVEL.isEnabled = true
        try {
            val edit = SavePostCommentActivity.createIntentForComment(context, "c1", null, "p1", "i1", null, author, "cm9")
            val activity = Robolectric.buildActivity(SavePostCommentActivity::class.java, edit).setup().get()
            val args = (activity.supportFragmentManager.findFragmentByTag("frag:saveComment") as SavePostCommentFragment).requireArguments()
            assertEquals("cm9", args.getString(SavePostCommentFragment.ARG_COMMENT_ID))
            assertNull(args.getParcelable<ReplyAuthor>(SavePostCommentFragment.ARG_REPLY_AUTHOR))
            assertEquals(CommunityScope.Community("c1"), args.getSerializable(SavePostCommentFragment.ARG_COMMUNITY_SCOPE))
            val parent = activity.supportParentActivityIntent!!
            assertEquals(PostDetailsActivity::class.java.name, parent.component!!.className)
            assertEquals("p1", parent.getStringExtra(PostDetailsActivity.EXTRA_POST_ID))
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, parent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        } finally {
            FeatureFlag.SECURITY_AT_COMMUNITY_LEVEL.isEnabled = false
        }
    }

    @Test
    fun choosingALanguageReturnsItsLanguageAndCountry() {
        Locale.setDefault(Locale.US)
        val scenario = ActivityScenario.launchActivityForResult<SelectLanguageActivity>(
            SelectLanguageActivity.createIntent(context, SelectedLanguage("fr", "")))
        val shown = compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text].map { text -> text.text } }
        assertEquals(shown.sortedBy { it.removePrefix("✓ ").lowercase() }, shown)
        assertEquals(14, shown.size)
        assertTrue(shown.toString(), "✓ French" in shown)

        compose.onNodeWithText("German").performClick()
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        assertEquals("de", scenario.result.resultData.getStringExtra("com.wexinc.wexchange.extra.selectedLanguage"))
        assertEquals("", scenario.result.resultData.getStringExtra("com.wexinc.wexchange.extra.selectedCountry"))
    }

    @Test
    fun aPostsSharedCommunitiesAreListedAndNoPostCloses() {
        AppDatabase(context).use { it.writableDatabase.apply {
            insert("post_shared_communities", null, ContentValues().apply { put("post_id", "p1"); put("community_name", "Sales") })
            insert("post_shared_communities", null, ContentValues().apply { put("post_id", "p1"); put("community_name", "Design") })
            insert("post_shared_communities", null, ContentValues().apply { put("post_id", "p2"); put("community_name", "Legal") })
        } }
        ActivityScenario.launch<PostSharedCommunitiesListActivity>(PostSharedCommunitiesListActivity.createIntent(context, "p1"))
        compose.onNodeWithText("Design").assertExists()
        compose.onNodeWithText("Sales").assertExists()
        compose.onNodeWithText("Legal").assertDoesNotExist()

        val closed = ActivityScenario.launchActivityForResult<PostSharedCommunitiesListActivity>(
            android.content.Intent(context, PostSharedCommunitiesListActivity::class.java))
        assertEquals(Activity.RESULT_CANCELED, closed.result.resultCode)
    }
}
