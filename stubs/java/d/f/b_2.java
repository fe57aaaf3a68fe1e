package d.f;

/**
 * Stand-in for the Kotlin runtime's class reference (kotlin.reflect.KClass) under the name that the
 * project's own d/d/a_2.kt uses.
 */
public interface b_2<T> {
}
