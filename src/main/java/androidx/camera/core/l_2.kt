package androidx.camera.core

object l_2 {
    /** A StringBuilder holding [a], [n] and [b] in order. */
    @JvmStatic
    fun g(a: String, n: Long, b: String): StringBuilder = StringBuilder(a).append(n).append(b)
}
