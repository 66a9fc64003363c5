package app.sequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collector;

/** An ordered run of items, transformed step by step into new sequences. */
public final class ItemSequence<T> {
    private final List<T> items;

    private ItemSequence(List<T> items) {
        this.items = items;
    }

    public static <T> ItemSequence<T> of(Collection<? extends T> items) {
        return new ItemSequence<>(new ArrayList<T>(items));
    }

    /** Stable: equal items keep their order. */
    public ItemSequence<T> sorted(Comparator<? super T> comparator) {
        List<T> sorted = new ArrayList<>(items);
        sorted.sort(comparator);
        return new ItemSequence<>(sorted);
    }

    public <R> R collect(Collector<? super T, ?, R> collector) {
        return items.stream().collect(collector);
    }
}
