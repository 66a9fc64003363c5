/*
 * Keeps result listeners per subscription id in a concurrent map of copy-on-write lists. deliver
 * wraps a snapshot in Update and passes it to onResult; clear calls onCleared. Both reach only the
 * listeners registered under that id.
 */
package app.subscription

import app.async.ResultListener
import app.model.Snapshot
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton

/** Hands each subscription's snapshot updates and clears to the listeners of its id. */
@Singleton
class SubscriptionManager @Inject constructor() {

    data class Update(val snapshot: Snapshot)

    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<ResultListener>>()

    fun subscribe(id: String, listener: ResultListener) {
        /**
         * addIfAbsent keeps a listener from being registered twice under one id, so it gets each
         * update only once.
         */
        listeners.getOrPut(id) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    fun unsubscribe(id: String, listener: ResultListener) {
        listeners[id]?.remove(listener)
    }

    /**
     * An id with no listeners is ignored.
     */
    fun deliver(id: String, snapshot: Snapshot) {
        listeners[id]?.forEach { it.onResult(Update(snapshot)) }
    }

    fun clear(id: String) {
        listeners[id]?.forEach { it.onCleared() }
    }
}
