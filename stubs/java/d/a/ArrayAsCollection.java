package d.a;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Stand-in for the Kotlin runtime's read-only collection view of an array, internal to the
 * runtime, that the project's own d/a/Collections.kt uses to copy varargs into a list.
 */
public class ArrayAsCollection<T> extends AbstractCollection<T> {
    private final T[] values;
    /**
     * Never read here; Kotlin's toArray uses it to decide whether to copy.
     */
    private final boolean isVarargs;

    public ArrayAsCollection(T[] values, boolean isVarargs) {
        this.values = values;
        this.isVarargs = isVarargs;
    }

    @Override
    public Iterator<T> iterator() {
        return Arrays.asList(values).iterator();
    }

    @Override
    public int size() {
        return values.length;
    }
}
