/*
 * Tests two presenters that subscribe to keyed snapshots through SubscriptionManager and push
 * sorted, localized names to a view, and also tests the comparators that sort them. A presenter is
 * created with a key and a view is attached. It then shows snapshots only while started, while the
 * account is Active and while the view reports itself active. A snapshot equal to the last one
 * seen is not shown again. Clearing the subscription resets that remembered value; the group
 * presenter also calls clearGroups.
 */
package app.presenter

import app.account.AccountStateHolder
import app.account.state.AccountState
import app.model.Snapshot
import app.session.NullSafeCharSequenceComparator
import app.session.NullSafeStringComparator
import app.session.Session
import app.subscription.SubscriptionManager
import model.NamedEntity
import model.NamedItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PresentersTest {

    private val session = Session("fr")
    private val subscriptions = SubscriptionManager()
    private val account = AccountStateHolder()

    /**
     * Records every call in one list, in order: lists of ids for shows and the string "cleared"
     * for clearGroups.
     */
    private class RecordingView : GroupListView, ListView {
        var active = true
        val shown = mutableListOf<Any>()
        override fun isActive() = active
        override fun showGroups(groups: List<*>) { shown.add(groups.map { (it as NamedItem).id }) }
        override fun clearGroups() { shown += "cleared" }
        override fun showItems(items: List<*>) { shown.add(items.map { (it as NamedEntity).id }) }
    }

    /**
     * Each group has an en and an fr name. With the session in fr, the fr name decides the order;
     * the en names would give a, b, e instead.
     */
    private fun group(id: String, name: String) = NamedItem(id, mapOf("en" to "en-$id", "fr" to name))
    private fun entry(id: String, name: String) = NamedEntity(id, mapOf("fr" to name))

    @Test
    fun groupPresenterShowsChangedSortedGroupsToAnActiveView() {
        val view = RecordingView()
        val presenter = GroupListPresenter(account, session, subscriptions).apply { create("g"); attachView(view) }
        // The account is inactive, so the delivered snapshot is not shown even though the
        // presenter is started.
        account.state = AccountState.Inactive
        presenter.start()
        subscriptions.deliver("g", Snapshot(groupItems = listOf(group("b", "Beta"))))
        assertEquals(emptyList<Any>(), view.shown)

        // start is called again after the account turns Active.
        account.state = AccountState.Active
        presenter.start()
        // Only the first of these three is shown. The second has the same groups in another order,
        // and the empty third is skipped. The empty fr name sorts first, which gives e, a, b.
        subscriptions.deliver("g", Snapshot(groupItems = listOf(group("b", "Beta"), group("e", ""), group("a", "Alpha"))))
        subscriptions.deliver("g", Snapshot(groupItems = listOf(group("a", "Alpha"), group("b", "Beta"), group("e", ""))))
        subscriptions.deliver("g", Snapshot(groupItems = emptyList()))
        assertEquals(listOf<Any>(listOf("e", "a", "b")), view.shown)

        // Clearing the subscription reaches the view as clearGroups.
        subscriptions.clear("g")
        assertEquals("cleared", view.shown.last())

        view.shown.clear()
        view.active = false
        // A snapshot delivered while the view is inactive is not shown, but it still becomes the
        // last value seen. The identical snapshot after reactivation is therefore skipped as well.
        subscriptions.deliver("g", Snapshot(groupItems = listOf(group("a", "Alpha"))))
        view.active = true
        subscriptions.deliver("g", Snapshot(groupItems = listOf(group("a", "Alpha"))))
        assertEquals(emptyList<Any>(), view.shown)

        // Nothing reaches the view while the presenter is stopped or after detachView. Only the
        // snapshot between restart and detach is shown.
        presenter.stop()
        subscriptions.deliver("g", Snapshot(groupItems = listOf(group("z", "Zed"))))
        presenter.start()
        subscriptions.deliver("g", Snapshot(groupItems = listOf(group("a", "Alpha"))))
        presenter.detachView()
        subscriptions.deliver("g", Snapshot(groupItems = listOf(group("b", "Beta"))))
        assertEquals(listOf<Any>(listOf("a")), view.shown)
    }

    @Test
    fun listPresenterShowsEmptyListsAndAClearOnlyResetsTheCache() {
        val view = RecordingView()
        val presenter = ListPresenter(account, session, subscriptions).apply { create("l"); attachView(view) }
        presenter.start()
        // Case matters in the sort, so x with "B" comes before y with "b". The reordered duplicate
        // is skipped, while an empty list is shown here. After clear, the repeated empty list is
        // shown again, because clear only resets the remembered value.
        subscriptions.deliver("l", Snapshot(listItems = listOf(entry("y", "b"), entry("x", "B"))))
        subscriptions.deliver("l", Snapshot(listItems = listOf(entry("x", "B"), entry("y", "b"))))
        subscriptions.deliver("l", Snapshot(listItems = emptyList()))
        subscriptions.clear("l")
        subscriptions.deliver("l", Snapshot(listItems = emptyList()))
        assertEquals(listOf<Any>(listOf("x", "y"), emptyList<String>(), emptyList<String>()), view.shown)

        presenter.stop()
        // After stop, a new snapshot adds nothing to the three recorded shows.
        subscriptions.deliver("l", Snapshot(listItems = listOf(entry("x", "B"))))
        assertEquals(3, view.shown.size)
    }

    @Test
    fun comparatorsPutEmptyNamesFirstAndCompareCaseSensitively() {
        val byName = NullSafeStringComparator(session)
        // Two empty names compare as equal, and a non-empty name compared with an empty one
        // returns exactly 1. "B" sorts before "a", so uppercase comes first here.
        assertEquals(0, byName.compare(group("1", ""), group("2", "")))
        assertEquals(1, byName.compare(group("1", "a"), group("2", "")))
        assertEquals(true, byName.compare(group("1", "B"), group("2", "a")) < 0)
        val byDisplayName = NullSafeCharSequenceComparator(session)
        assertEquals(0, byDisplayName.compare(entry("1", ""), entry("2", "")))
        assertEquals(1, byDisplayName.compare(entry("1", "a"), entry("2", "")))
        // The same rules hold for display names, so "b" sorts after "B".
        assertEquals(true, byDisplayName.compare(entry("1", "b"), entry("2", "B")) > 0)
    }
}
