/*
 * Hands out the standard list collector, for use with ItemSequence.collect.
 */
package app.sequence;

import java.util.List;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public final class SequenceCollectors {

    private SequenceCollectors() {
    }

    public static <T> Collector<T, ?, List<T>> toList() {
        return Collectors.toList();
    }
}
