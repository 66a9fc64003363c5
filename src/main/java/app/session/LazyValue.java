/*
 * Computes a value once and caches it, using double-checked locking on the reference. A null from
 * compute is stored as empty, so getOrCompute then throws NoSuchElementException and the next call
 * computes again.
 */
package app.session;

import java.util.concurrent.atomic.AtomicReference;

public abstract class LazyValue {

    private final AtomicReference<MaybeValue> cachedValue = new AtomicReference<>(MaybeValue.empty());

    public final Object getOrCompute() {
        if (!cachedValue.get().isPresent()) {
            synchronized (cachedValue) {
                if (!cachedValue.get().isPresent()) {
                    cachedValue.set(MaybeValue.ofNullable(compute()));
                }
            }
        }

        return cachedValue.get().getValue();
    }

    protected abstract Object compute();
}
