package d.a;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Stand-in for the Kotlin runtime's read-only collection view of an array, under the name that
 * the project's own d/a/h_2.kt uses to copy varargs into a list.
 */
public class a_2<T> extends AbstractCollection<T> {
    private final T[] values;
    private final boolean isVarargs;

    public a_2(T[] values, boolean isVarargs) {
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
