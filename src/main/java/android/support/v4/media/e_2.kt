package android.support.v4.media

object e_2 {
    /** A StringBuilder that starts with [start]. */
    @JvmStatic
    fun e(start: String): StringBuilder = StringBuilder(start)
}
