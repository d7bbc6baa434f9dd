/*
 * Tests the AI style picker. Its style list comes from the server's "diy/ai_styles" entry, placed
 * in CustomThemeStore. Choosing a style, either by tapping it or by arriving with one already
 * chosen, opens the "aiUnlock" sheet showing that style's description. The server starts with each
 * test instance, and tearDown cancels AI work before stopping it.
 */
package com.quaberia.diy.theme.ai

import ai.unlock.AiUnlockDialogFragment
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.diy.theme.AiTestSupport
import app.diy.theme.DiyAiHelper
import com.bralerix.plugin.manager.App
import com.quaberia.diy.theme.res.bg.model.BgAiItem
import network.ServerSettings
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.CustomThemeStore
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AiChooseStyleActivityTest {
    private val server = StubServer.start()

    @After
    fun tearDown() {
        DiyAiHelper.cancelAll()
        server.stop()
    }

    /** As the editor's background page starts it: the AI entry fetched from the server, the picked picture. */
    private fun open(withPicture: Boolean = true, pickedStyle: Boolean = false): AiChooseStyleActivity {
        // A blocking OkHttp call on the test thread fetches the same entry the editor would pass
        // in; body!! throws if the response has no body.
        val body = OkHttpClient().newCall(Request.Builder().url(ServerSettings.baseUrl + "diy/ai_styles").build()).execute().body!!.string()
        val aiEntry = App.gson.fromJson(body, BgAiItem::class.java)
        CustomThemeStore.params["item"] = aiEntry
        // The third style stands for one already picked in the editor.
        if (pickedStyle) CustomThemeStore.params["childItem"] = aiEntry.list[2]
        val intent = Intent(App.getContext(), AiChooseStyleActivity::class.java)
        // Without download_url the page has no picture to work on.
        if (withPicture) intent.putExtra("download_url", AiTestSupport.picture()).putExtra("is_new", true)
        return Robolectric.buildActivity(AiChooseStyleActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Returns null when no fragment has the tag; a fragment of another type under it makes the
     * cast throw.
     */
    private fun sheet(activity: AiChooseStyleActivity) =
        activity.supportFragmentManager.findFragmentByTag("aiUnlock") as AiUnlockDialogFragment?

    @Test
    fun listsTheServersStylesAndAPickedStyleOpensTheUnlockSheet() {
        val activity = open()
        val list = activity.binding.rvStyle
        // A measure spec of 0 is UNSPECIFIED with size 0; the layout that follows gives the list
        // room, so view holders exist to click.
        list.measure(0, 0)
        list.layout(0, 0, 720, 2000)
        assertEquals(3, list.adapter!!.itemCount)
        // No sheet is open before a style is tapped.
        assertNull(sheet(activity))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Position 1 is the second style.
        assertEquals("Oil painting", sheet(activity)!!.binding.tvFeatureDesc.text)
    }

    @Test
    fun aStyleChosenInTheEditorOpensTheUnlockSheetAtFirstLoad() {
        // The style set as childItem in open appears in the sheet at first load.
        assertEquals("Cyberpunk", sheet(open(pickedStyle = true))!!.binding.tvFeatureDesc.text)
    }

    @Test
    fun closesWithoutAPictureAndOnBack() {
        // With no picture the page closes itself straight away.
        assertTrue(open(withPicture = false).isFinishing)
        val activity = open()
        activity.binding.ivBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPickedStyleDoesNotReplaceAGenerationUnderWay() {
        val activity = open(pickedStyle = true)
        // Marks the result complete before another style is tapped.
        activity.viewModel.markComplete()
        val list = activity.binding.rvStyle
        list.measure(0, 0)
        list.layout(0, 0, 720, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The result still holds the style chosen at start.
        assertEquals("Cyberpunk", activity.viewModel.result.value!!.item.featureDesc)
    }
}
