package app.session;

import java.util.ArrayDeque;
import java.util.Deque;

public abstract class ThreadSafeDeques {

    public static final <E> Deque<E> createDeque() {
        // Each call returns a new deque around its own new ArrayDeque.
        return new ThreadSafeDeque<>(new ArrayDeque<E>());
    }
}
