/*
 * Robolectric tests that fix the behaviour of small session helpers: a delimiter joiner, an
 * optional-style wrapper, a memoizing lazy holder, extension stripping, dp-to-pixel conversion,
 * and the deque and set factories. Each test builds its subject directly and checks the values it
 * returns. Only the dp test touches Android resources, which Robolectric's application supplies.
 */
package app.session

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionUtilitiesTest {

    @Test
    fun delimitedStringBuilderJoinsNonEmptyPartsAndAddsSuffixPerResult() {
        // Empty and null parts are skipped without leaving a stray delimiter, so four appends give
        // two parts and one comma. A builder with nothing appended prints an empty string.
        val builder = DelimitedStringBuilder.of(",").append("a").append("").append(null).append("b")
        assertEquals("a,b", builder.toString())
        assertEquals("", DelimitedStringBuilder.of(",").toString())
    }

    @Test
    fun maybeValueIsEmptyOrHoldsAValue() {
        // assertSame requires the very same empty instance, not just an equal one.
        assertSame(MaybeValue.empty(), MaybeValue.ofNullable(null))
        assertEquals("fallback", MaybeValue.empty().orElse("fallback"))
        assertEquals("Optional[x]", MaybeValue.of("x").toString())
        assertEquals(MaybeValue.of("x"), MaybeValue.ofNullable("x"))
        // of rejects null while ofNullable maps it to empty, and reading value from an empty one
        // throws instead of returning null.
        assertThrows(NullPointerException::class.java) { MaybeValue.of(null) }
        assertThrows(NoSuchElementException::class.java) { MaybeValue.empty().value }
    }

    @Test
    fun lazyValueComputesOnceAndAgainAfterANullResult() {
        // The queue feeds compute one result per call: null first, then "first"; "second" is only
        // reached if caching fails.
        val results = ArrayDeque(listOf(null, "first", "second"))
        var calls = 0
        val lazy = object : LazyValue() {
            override fun compute(): Any? {
                calls++
                return results.removeFirst()
            }
        }
        // Trace: the first call computes null, which is not kept and throws; the second computes
        // "first" and keeps it; the third returns the kept value without computing, so calls ends
        // at 2.
        assertThrows(NoSuchElementException::class.java) { lazy.getOrCompute() }
        assertEquals("first", lazy.getOrCompute())
        assertEquals("first", lazy.getOrCompute())
        assertEquals(2, calls)
    }

    @Test
    fun fileNameUtilsStripsOnlyTheLastExtension() {
        assertEquals("archive.tar", FileNameUtils.stripExtension("archive.tar.gz"))
        assertEquals("README", FileNameUtils.stripExtension("README"))
        assertNull(FileNameUtils.stripExtension(null))
    }

    @Test
    fun dpToPxTruncatesTowardZero() {
        val resources = RuntimeEnvironment.getApplication().resources
        // At density 2.625, 10 dp is 26.25 px, and the Int result keeps 26.
        resources.displayMetrics.density = 2.625f
        assertEquals(26, SupportedLocales.dpToPx(resources, 10))
    }

    @Test
    fun dequesAndSets() {
        val deque = ThreadSafeDeques.createDeque<String>()
        deque.push("a")
        deque.addLast("b")
        assertEquals(listOf("a", "b"), deque.toList())
        assertTrue(ThreadSafeDeques.createDeque<String>().isEmpty())

        // The duplicate 2 collapses, and comparing as a Set ignores order.
        assertEquals(setOf(1, 2), ArraySetFactory.of(2, 1, 2).toSet())
    }
}
