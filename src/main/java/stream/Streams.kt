/*
 * Java-callable helpers: a sequential stream over any Iterable, and a list collector typed for
 * Kotlin's read-only List.
 */
package stream

import java.util.stream.Collector
import java.util.stream.Collectors
import java.util.stream.Stream
import java.util.stream.StreamSupport

object Streams {
    @JvmStatic
    fun <T> of(items: Iterable<T>): Stream<T> = StreamSupport.stream(items.spliterator(), false)
}

object StreamCollectors {
    @JvmStatic
    fun <T> toList(): Collector<T, *, List<T>> = Collectors.toList()
}
