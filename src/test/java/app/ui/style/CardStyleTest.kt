/*
 * With xhdpi qualifiers (2 px per dp), checks that clearing CardStyle's insets to null makes them
 * read back as 5 dp defaults.
 */
package app.ui.style

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class CardStyleTest {
    @Test
    fun insetsClearedToNullReadBackAsFiveDpDefaults() {
        val style = CardStyle().apply { insets = CardStyle.Insets(1) }
        assertEquals(1, style.insets!!.top)
        style.insets = null
        val insets = style.insets!!
        // 5 dp × 2 = 10 px on every side.
        assertEquals(listOf(10, 10, 10, 10), listOf(insets.left, insets.top, insets.right, insets.bottom))
    }
}
