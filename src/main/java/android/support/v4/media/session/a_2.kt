package android.support.v4.media.session

object a_2 {
    /** [a] followed by [b]. */
    @JvmStatic
    fun c(a: String?, b: String?): String = "$a$b"

    /** [format] applied to the first [count] of [args]; [message] names the result for a null check. */
    @JvmStatic
    fun h(args: Array<Any?>, count: Int, format: String, message: String): String =
        checkNotNull(String.format(format, *args.copyOf(count))) { message }
}
