/*
 * Tests the theme editor from its background tab. open launches CreateThemeActivity and waits for
 * the background list. page, items, click and pick reach into the single BackgroundFragment's
 * list, and back goes through the back dispatcher. The tests cover the tabs, picking a server,
 * gallery or AI background, the live preview, saving to the complete page, and leaving with or
 * without unsaved changes. tearDown stops the server, empties CustomThemeStore and cancels AI
 * work, so none of it carries into the next test.
 */
package com.quaberia.diy.theme.create

import ai.unlock.AiUnlockAgainDialogFragment
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import app.diy.background.BackgroundAdapter
import app.diy.background.BackgroundFragment
import app.diy.theme.AiTestSupport
import app.diy.theme.AiTestSupport.idleUntil
import app.diy.theme.DiyAiHelper
import com.bralerix.data.model.Item
import com.bralerix.plugin.track.TrackSpec
import com.ikeyboard.theme.pink.love.R
import com.quaberia.diy.theme.complete.TorraZoCompleteActivity
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.quaberia.diy.theme.res.bg.model.BackgroundCurrentThemeItem
import com.quaberia.diy.theme.res.bg.model.BgAiItem
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.zalrara.kikaguide.moduleBussiness.Lock
import dialog.ThemeUnlockDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.CustomThemeStore
import stubserver.StubServer
import theme.ThemeRepository
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CreateThemeActivityTest {
    /**
     * A var, so a test can restart the server and tearDown still stops the current one.
     */
    private var server = StubServer.start()
    private lateinit var activity: CreateThemeActivity
    /**
     * Reads through activity, so it follows whichever editor open built last.
     */
    private val viewModel get() = activity.getThemeViewModel()

    @After
    fun tearDown() {
        server.stop()
        CustomThemeStore.params.clear()
        DiyAiHelper.cancelAll()
    }

    /** Opens the editor as the app does, and waits for the background list from the server stand-in. */
    private fun open(spec: TrackSpec? = null, currentTheme: Boolean = false, listed: Boolean = true) {
        val intent = CreateThemeActivity.newIntent(ApplicationProvider.getApplicationContext(), spec, currentTheme)
        activity = Robolectric.buildActivity(CreateThemeActivity::class.java, intent).setup().get()
        // With listed false the wait ends at once, for a list that is expected to fail.
        idleUntil { !listed || items().any { it is DiyBackgroundItem } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the buttons' double-tap guard
    }

    /**
     * single throws if there is no BackgroundFragment or more than one.
     */
    private fun page() = activity.supportFragmentManager.fragments.filterIsInstance<BackgroundFragment>().single()
    private fun items(): List<Item> = (page().binding.recyclerList.adapter as BackgroundAdapter).items

    /**
     * Scrolls the item into place first so its view holder is bound. The clicked itemView is
     * returned so a caller can reach its children.
     */
    private fun click(item: Item): View {
        val list = page().binding.recyclerList
        list.scrollToPosition(items().indexOf(item))
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(items().indexOf(item))!!.itemView.also { it.performClick() }
    }

    /**
     * Returns only once the item is marked selected and the editor holds the background bitmap.
     */
    private fun pick(title: String): DiyBackgroundItem {
        val item = items().filterIsInstance<DiyBackgroundItem>().first { it.title == title }
        click(item)
        idleUntil { item.hasSelect && viewModel.backgroundBitmap != null }
        return item
    }

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * null while no exit dialog is shown.
     */
    private fun exitDialog() = activity.supportFragmentManager.findFragmentByTag("ExitDialog") as ThemeUnlockDialog?

    @Test
    fun opensOnTheBackgroundTabWithTheCurrentThemeAndSwitchesTabs() {
        // currentTheme true adds an entry for the theme named in the spec to the list.
        open(TrackSpec().apply { title = "pink_love"; key = "pink_love" }, currentTheme = true)
        val b = activity.binding
        assertEquals(5, b.tabLayout.tabCount)
        assertEquals(0, b.viewPager.currentItem)
        assertEquals("pink_love", items().filterIsInstance<BackgroundCurrentThemeItem>().single().title)
        // The first two server backgrounds, in server order.
        assertEquals(listOf("Heart", "Rose"), items().filterIsInstance<DiyBackgroundItem>().map { it.title }.take(2))

        b.tabLayout.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, b.viewPager.currentItem)
        // pendingCount is 2 after moving to tab 2.
        assertEquals(2, viewModel.pendingCount)
        // Each tab's custom view holds an ivCompat icon whose selected state follows the current
        // tab.
        val icon = { tab: Int -> b.tabLayout.getTabAt(tab)!!.customView!!.findViewById<View>(R.id.ivCompat)!! }
        assertTrue(icon(2).isSelected)
        assertFalse(icon(0).isSelected)
    }

    @Test
    fun aPickedBackgroundGoesOnTheThemeAndTheLivePreview() {
        open()
        val rose = pick("Rose")
        assertEquals(rose.diyContent.resourceURL, viewModel.customTheme.downloadUrl)
        // A server background carries the VIDEO lock, and picking it counts as a change.
        assertEquals(Lock.VIDEO, viewModel.lockGroup.bgLock)
        assertTrue(viewModel.hasChanges)

        val b = activity.binding
        b.fbPreview.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(b.flPreviewContent.isShown)
        // Back first closes the preview and leaves the editor open.
        back()
        assertFalse(b.flPreviewContent.isShown)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aGalleryPhotoBecomesACustomBackground() {
        open()
        // The action item of type 0 opens the gallery picker.
        click(items().first { it is BackgroundActionItem && it.type == 0 })
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        // Feeds the picture back as the URI of the picked photo.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.parse(AiTestSupport.picture())))
        idleUntil { viewModel.backgroundBitmap != null }
        assertTrue(viewModel.completeTheme.hasCustomBackground)
        // A custom background also carries the VIDEO lock.
        assertEquals(Lock.VIDEO, viewModel.lockGroup.bgLock)
        assertTrue(viewModel.hasChanges)
    }

    @Test
    fun resetOpensTheAiAgainSheetWhileAnAiBackgroundIsGenerating() {
        open()
        // An AI item with status 1 is posted before the AI entry is tapped.
        DiyAiHelper.itemLiveData.value = AiTestSupport.newItem().apply { status = 1 }
        // The AI entry's itemView holds a row of options in llItems, and the first one is tapped.
        click(items().first { it is BgAiItem }).findViewById<LinearLayout>(R.id.llItems)!!.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("aiAgain") is AiUnlockAgainDialogFragment)
    }

    @Test
    fun saveOpensTheCompletePageWhoseApplyKeepsThePictureAndBackThenLeavesWithoutAsking() {
        open()
        pick("Heart")
        activity.binding.tvSave.performClick()
        // Save launches the complete page; its intent is used to build a real
        // TorraZoCompleteActivity.
        val started = shadowOf(activity).nextStartedActivity
        val complete = Robolectric.buildActivity(TorraZoCompleteActivity::class.java, started).setup().get()
        val picture = viewModel.completeTheme.adjustImageBitmap!!
        // The preview shows the very bitmap the editor adjusted.
        assertSame(picture, (complete.binding.ivPreview.drawable as BitmapDrawable).bitmap)
        complete.binding.btnAction.performClick()
        // Apply stores the theme among the CUSTOM themes under the page's key, and its preview
        // file decodes to the picture's width.
        val saved = ThemeRepository.load(ThemeRepository.CUSTOM).single { it.key == complete.viewModel.themeKey }
        assertEquals(picture.width, BitmapFactory.decodeFile(saved.preview).width)
        // After saving, back leaves without the exit dialog.
        back()
        assertNull(exitDialog())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backWithUnsavedChangesAsksToStayOrExit() {
        open()
        pick("Heart")
        // Unsaved changes make back show the exit dialog.
        back()
        // tvNegative closes the dialog and stays in the editor.
        exitDialog()!!.requireView().findViewById<View>(R.id.tvNegative)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(exitDialog())
        assertFalse(activity.isFinishing)

        back()
        // tvPositive leaves the editor.
        exitDialog()!!.requireView().findViewById<View>(R.id.tvPositive)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailedDownloadChangesNothingAndAFailedListRetries() {
        open()
        // With the server gone the background download fails.
        server.stop()
        val heart = items().filterIsInstance<DiyBackgroundItem>().first()
        click(heart)
        // Once loading ends nothing has changed, so back leaves at once.
        idleUntil { !heart.hasLoading }
        assertFalse(viewModel.hasChanges)
        back()
        assertTrue(activity.isFinishing)

        // A second editor, opened while the server is still down, shows the status page instead of
        // a list.
        open(listed = false)
        val status = page().binding.statusPage
        idleUntil { status.isShown }
        // The restarted server is assigned to the field, so tearDown stops it.
        server = StubServer.start()
        status.findViewById<View>(R.id.btnRetry)!!.performClick()
        idleUntil { items().any { it is DiyBackgroundItem } }
        // A successful retry fills the list and hides the status page.
        assertFalse(status.isShown)
    }
}
