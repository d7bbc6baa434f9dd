package colors

object ColorUtil {
    /** [color] with its alpha replaced by [alpha] (0..255). */
    fun withAlpha(alpha: Int, color: Int): Int = (alpha.coerceIn(0, 255) shl 24) or (color and 0xFFFFFF)
}
