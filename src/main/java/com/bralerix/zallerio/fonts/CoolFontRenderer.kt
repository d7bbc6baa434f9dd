/*
 * Keeps the set of added fonts and the font in use in one instance for the whole process, and maps
 * ASCII letters to a font's glyphs. applyFont also adds the font and saves its name in
 * preferences.
 */
package com.bralerix.zallerio.fonts

import android.content.Context
import com.bralerix.zallerio.model.ZalleRioResouce

/** The cool fonts added to the keyboard and the one in use; renders text in a font. */
class CoolFontRenderer private constructor() {
    /**
     * Fonts are told apart only by name, so two fonts with the same name count as one.
     */
    private val added = mutableSetOf<String>()
    private var current: ZalleRioResouce? = null

    fun addFont(font: ZalleRioResouce) {
        added += font.name
    }

    fun isFontAdded(font: ZalleRioResouce) = font.name in added

    fun getCurrentFont() = current

    fun applyFont(context: Context, font: ZalleRioResouce) {
        addFont(font)
        current = font
        context.getSharedPreferences("cool_font", Context.MODE_PRIVATE).edit().putString("current", font.name).apply()
    }

    fun render(text: String, font: ZalleRioResouce): CharSequence {
        val glyphs = font.letters.codePoints().toArray()
        val out = StringBuilder()
        // 'A' to 'Z' map to 0 to 25 and 'a' to 'z' to 26 to 51; for example, 'c' gives 28.
        text.forEach { c ->
            val index = when (c) { in 'A'..'Z' -> c - 'A'; in 'a'..'z' -> c - 'a' + 26; else -> -1 }
            // A letter past the end of the font's glyphs, and any other character, is copied
            // unchanged.
            if (index in glyphs.indices) out.appendCodePoint(glyphs[index]) else out.append(c)
        }
        return out
    }

    companion object {
        private val instance = CoolFontRenderer()

        @JvmStatic
        fun getInstance() = instance
    }
}
