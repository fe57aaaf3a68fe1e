/*
 * List helpers: the last valid index, building an ArrayList from varargs, and turning an array
 * into an Object[]. arrayListOf wraps a non-empty vararg array in ArrayAsCollection with the flag
 * set to true.
 */
package d.a

import java.util.Arrays

// Index of the last element, -1 when the list is empty
fun <T> List<T>.lastIndex(): Int = this.size - 1

/**
 * Empty varargs skip the array conversion and give a new empty list.
 */
fun <T> arrayListOf(vararg elements: T): ArrayList<T> = (if (elements.isEmpty()) ArrayList<T>() else ArrayList<T>(ArrayAsCollection(elements, true)))

// A varargs Object[] is used as it is; any other array is copied into an Object[]
@Suppress("UNCHECKED_CAST")
private fun <T> Array<out T>.copyOrReuseAsObjectArray(isVarargs: Boolean): Array<out Any?> {
    // The array is reused only when its runtime type is exactly Object[]. A typed array such as
    // String[] is copied, so storing other types later cannot throw ArrayStoreException.
    return if (isVarargs && this.javaClass == Array<Any?>::class.java)
        this as Array<Any?>
    else
        Arrays.copyOf(this, this.size, Array<Any?>::class.java)
}

/**
 * Gives code in the same module access to the private copy rule. With isVarargs false, the array
 * is always copied.
 */
internal fun Array<out Any?>.copyToArrayOfAny(isVarargs: Boolean): Array<out Any?> = this.copyOrReuseAsObjectArray(isVarargs)
