/*
 * Checks that Robolectric builds the manifest's App as the application and that its drawables and
 * strings load. Further checks: ThemeAttributes turns theme attributes into drawables and colours,
 * with null or 0 when there is nothing to resolve, and RequestElements builds a sorted,
 * de-duplicated, nested field list.
 */
package com.calvinor.android

import android.app.Application
import android.graphics.drawable.ColorDrawable
import androidx.test.core.app.ApplicationProvider
import app.res.drawables.DrawableResIds
import app.res.layout.LayoutResIds
import app.res.strings.StringResources
import app.session.ThemeAttributes
import com.calvinor.android.http.model.request.RequestElements
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun theManifestsApplicationIsTheHiltAppAndItsResourcesLoad() {
        // The application created from the manifest must be App itself.
        assertTrue(app is App)
        assertNotNull(app.getDrawable(DrawableResIds.emptyStateImageRes))
        assertEquals("OK", app.getString(LayoutResIds.okLabelRes))
        assertEquals("Delete", app.getString(LayoutResIds.deleteLabelRes))
        assertEquals("Accept", app.getString(StringResources.actionResId))
    }

    @Test
    fun themeAttributesResolveColoursReferencesAndMissingOnes() {
        // A fully set-up AppCompat activity supplies the theme that the attributes resolve
        // against.
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val primary = ThemeAttributes.resolveDrawable(activity, androidx.appcompat.R.attr.colorPrimary)
        assertTrue(primary is ColorDrawable)
        // A colour attribute resolves to a ColorDrawable, and resolveColor returns that same
        // colour.
        assertEquals((primary as ColorDrawable).color, ThemeAttributes.resolveColor(activity, androidx.appcompat.R.attr.colorPrimary))
        assertNotNull(ThemeAttributes.resolveDrawable(activity, androidx.appcompat.R.attr.homeAsUpIndicator))
        // For fontProviderAuthority, resolveDrawable gives null and resolveColor falls back to 0.
        assertNull(ThemeAttributes.resolveDrawable(activity, androidx.core.R.attr.fontProviderAuthority))
        assertEquals(0, ThemeAttributes.resolveColor(activity, androidx.core.R.attr.fontProviderAuthority))
    }

    @Test
    fun requestElementsAreSortedDeduplicatedAndNested() {
        // The duplicate "name" collapses and entries sort, so this prints as id,name.
        val author = RequestElements.builder().add("name").add("id").add("name").build()
        val elements = RequestElements.builder().add("title").addWithElements("author", author).build()
        // A nested entry prints as its name followed by its children in parentheses, and it sorts
        // with its siblings: author comes before title.
        assertEquals("author(id,name),title", elements.asString())
        // toBuilder starts a new builder from author; adding role there leaves author itself
        // unchanged, as the next line shows.
        assertEquals("id,name,role", author.toBuilder().add("role").build().asString())
        assertEquals("id,name", author.asString())
        // A builder with nothing added prints an empty string.
        assertEquals("", RequestElements.builder().build().asString())
    }
}
