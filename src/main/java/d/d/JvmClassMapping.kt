/*
 * Maps a KClass to the Java class that boxed values of it have: primitive classes become their
 * wrapper classes, and any other class is returned as it is. The Java class is read from the
 * ClassBasedDeclarationContainer that the KClass is cast to, and a primitive is matched by its
 * class name.
 */
package d.d

import java.lang.Boolean
import java.lang.Byte
import java.lang.Character
import java.lang.Double
import java.lang.Float
import java.lang.Integer
import java.lang.Long
import java.lang.Short
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

// The java.lang imports name the wrapper classes: inside an extension of KClass a qualified
// java.lang name would read as the receiver's java property.
// Primitive classes are mapped to their boxed wrapper classes
@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.javaObjectType(): Class<T> {
    // The receiver must be a ClassBasedDeclarationContainer; any other KClass throws
    // ClassCastException.
    val thisJava = (this as ClassBasedDeclarationContainer).jClass
    // Reference classes such as String return here, so only the nine primitive classes, void among
    // them, reach the name match.
    if (!thisJava.isPrimitive) return thisJava as Class<T>
    // The primitive int class gives java.lang.Integer, and likewise for the other seven. Void and
    // other names fall through unchanged.
    when (thisJava.name) {
        "double" -> return Double::class.java as Class<T>
        "int" -> return Integer::class.java as Class<T>
        "byte" -> return Byte::class.java as Class<T>
        "char" -> return Character::class.java as Class<T>
        "long" -> return Long::class.java as Class<T>
        "boolean" -> return Boolean::class.java as Class<T>
        "float" -> return Float::class.java as Class<T>
        "short" -> return Short::class.java as Class<T>
        else -> return thisJava as Class<T>
    }
}
