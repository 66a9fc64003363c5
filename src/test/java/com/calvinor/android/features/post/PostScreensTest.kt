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
import com.calvinor.android.features.post.ui.save.SelectLanguageActivity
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
        AppDatabase(context).writableDatabase.apply {
            insert("post_shared_communities", null, ContentValues().apply { put("post_id", "p1"); put("community_name", "Sales") })
            insert("post_shared_communities", null, ContentValues().apply { put("post_id", "p1"); put("community_name", "Design") })
            insert("post_shared_communities", null, ContentValues().apply { put("post_id", "p2"); put("community_name", "Legal") })
        }
        ActivityScenario.launch<PostSharedCommunitiesListActivity>(PostSharedCommunitiesListActivity.createIntent(context, "p1"))
        compose.onNodeWithText("Design").assertExists()
        compose.onNodeWithText("Sales").assertExists()
        compose.onNodeWithText("Legal").assertDoesNotExist()

        val closed = ActivityScenario.launchActivityForResult<PostSharedCommunitiesListActivity>(
            android.content.Intent(context, PostSharedCommunitiesListActivity::class.java))
        assertEquals(Activity.RESULT_CANCELED, closed.result.resultCode)
    }
}
