package app.session;

import java.util.ArrayDeque;
import java.util.Deque;

public abstract class ThreadSafeDeques {

    public static final <E> Deque<E> createDeque() {
        // Each call returns a new, empty concurrent deque.
        return new ThreadSafeDeque<>(new ArrayDeque<E>());
    }
}
