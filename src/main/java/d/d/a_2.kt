package d.d

import d.d.b.d_2
import d.f.b_2

// Primitive classes are mapped to their boxed wrapper classes
@Suppress("UNCHECKED_CAST")
fun <T : Any> b_2<T>.a(): Class<T> {
    // The receiver must be a d_2; any other b_2 throws ClassCastException.
    val thisJava = (this as d_2).a()
    if (!thisJava.isPrimitive) return thisJava as Class<T>
    // The primitive int class gives java.lang.Integer, and likewise for the other seven. Void and
    // other names fall through unchanged.
    when (thisJava.name) {
        "double" -> return java.lang.Double::class.java as Class<T>
        "int" -> return java.lang.Integer::class.java as Class<T>
        "byte" -> return java.lang.Byte::class.java as Class<T>
        "char" -> return java.lang.Character::class.java as Class<T>
        "long" -> return java.lang.Long::class.java as Class<T>
        "boolean" -> return java.lang.Boolean::class.java as Class<T>
        "float" -> return java.lang.Float::class.java as Class<T>
        "short" -> return java.lang.Short::class.java as Class<T>
        else -> return thisJava as Class<T>
    }
}
