package app.session

import java.util.Deque
import java.util.concurrent.ConcurrentLinkedDeque

/** A deque that threads can share; it starts with the given items in their order. */
class ThreadSafeDeque<E>(items: Collection<E>) : Deque<E> by ConcurrentLinkedDeque(items)
