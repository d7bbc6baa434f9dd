/*
 * Holds shared string constants; THEME_PACK is the theme pack key.
 */
package opentype

object OpenTypes {
    const val THEME_PACK = "theme_pack"
}
