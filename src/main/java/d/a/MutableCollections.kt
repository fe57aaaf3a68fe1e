/*
 * In-place helpers for mutable collections: sorting with a comparator, adding from any Iterable,
 * and removing the elements a predicate accepts. removeAll calls the list version of
 * filterInPlace, which compacts random-access lists in one pass and passes other lists to the
 * iterator version.
 */
package d.a

import java.util.Collections
import java.util.RandomAccess

fun <T> MutableList<T>.sortWith(comparator: Comparator<in T>): Unit {
    // Lists of zero or one element are left as they are.
    if (size > 1) Collections.sort(this, comparator)
}

fun <T> MutableCollection<in T>.addAll(elements: Iterable<T>): Boolean {
    // Returns true if at least one add changed the collection.
    if (elements is Collection) return this.addAll(elements)
    var result = false
    for (element in elements) if (this.add(element)) result = true
    return result
}

private fun <T> MutableIterable<T>.filterInPlace(predicate: (T) -> Boolean, predicateResult: Boolean): Boolean
{
    var result = false
    val it = iterator()
    while (it.hasNext())
        // removeAll passes true, so each element the predicate accepts is removed through the
        // iterator, which avoids ConcurrentModificationException during the loop.
        if (predicate(it.next()) == predicateResult) {
            it.remove()
            result = true
        }
    return result
}

/**
 * Returns true only if at least one element was removed; an empty list gives false because
 * writeIndex and size are both 0.
 */
fun <T> MutableList<T>.removeAll(predicate: (T) -> Boolean): Boolean
{
    return filterInPlace(predicate, true)
}

private fun <T> MutableList<T>.filterInPlace(predicate: (T) -> Boolean, predicateResult: Boolean): Boolean
{
    // Lists without random access are filtered through their iterator
    if (this !is RandomAccess) {
        return (this as MutableIterable<T>).filterInPlace(predicate, predicateResult)
    }
    // Kept elements are packed to the front in one pass, then the tail is cut. For example,
    // removing even numbers from [1,2,3,4] writes 3 to index 1, then removes indices 3 and 2,
    // leaving [1,3].
    var writeIndex = 0
    for (readIndex in 0..this.lastIndex()) {
        val element = this[readIndex]
        // writeIndex never exceeds readIndex
        if (predicate(element) != predicateResult) {
            if (writeIndex != readIndex)
                this[writeIndex] = element
            writeIndex++
        }
    }
    if (writeIndex < this.size) {
        // Removing from the end means no remaining elements are shifted.
        for (removeIndex in this.lastIndex() downTo writeIndex) {
            this.removeAt(removeIndex)
        }
        return true
    }
    return false
}
