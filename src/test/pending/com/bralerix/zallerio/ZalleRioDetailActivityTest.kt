package com.bralerix.zallerio

import androidx.test.core.app.ApplicationProvider
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.applovin.impl.mediation.debugger.ui.a.m_2
import com.bralerix.zallerio.model.ZalleRioResouce
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZalleRioDetailActivityTest {

    @Test
    fun inputClickWithoutTheKeyboardSetUpOpensTheSetupPage() {
        val intent = ZalleRioDetailActivity.newIntent(ApplicationProvider.getApplicationContext(), ZalleRioResouce("Bubble", "Ⓐⓑⓒ", ""), "cool_font")
        val activity = Robolectric.buildActivity(ZalleRioDetailActivity::class.java, intent).setup().get()

        m_2(activity, 7).onClick(activity.binding.editInput)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SetupKeyboardActivity::class.java.name, started.component?.className)
        assertEquals("coolfonts_page_ownfont", started.getBundleExtra("extra_bundle")?.getString("source"))
        assertFalse(activity.binding.editInput.hasFocus())
    }
}
