package d.d.b;

/**
 * Stand-in for the Kotlin runtime's class-backed declaration container
 * (kotlin.jvm.internal.ClassBasedDeclarationContainer) under the name that the project's own
 * d/d/a_2.kt uses: a() is the Java class behind it.
 */
public interface d_2 {
    Class<?> a();
}
