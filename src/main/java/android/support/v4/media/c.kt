package android.support.v4.media

object c {
    /** The five parts joined in order. */
    @JvmStatic
    fun e(a: String?, b: String?, c: String?, d: String?, e: String?): String = "$a$b$c$d$e"
}
