package app.session;

import java.util.concurrent.atomic.AtomicReference;

public abstract class LazyValue {

    private final AtomicReference cachedValue = new AtomicReference(MaybeValue.empty());

    /**
     * compute runs once for a non-null value. If it returns null, getValue throws
     * NoSuchElementException and the next call computes again.
     */
    public final Object getOrCompute() {
        if (!((MaybeValue)cachedValue.get()).isPresent()) {
            synchronized (cachedValue) {
                if (!((MaybeValue)cachedValue.get()).isPresent()) {
                    cachedValue.set(MaybeValue.ofNullable(compute()));
                }
            }
        }

        return ((MaybeValue)cachedValue.get()).getValue();
    }

    protected abstract Object compute();
}
