/*
 * Runs a screen for viewing rather than checking anything. It builds an intent for the chosen
 * screen, hosts it in an activity, lets about three seconds of main-looper time pass with real
 * sleeps, then renders each window to a PNG and prints its visible texts. Any screen that is not
 * an activity is hosted in a plain AppCompatActivity. A fragment is added to it, a dialog fragment
 * is shown over it, and a keyboard panel is built against the LatinIME service and set as its
 * content. The StubServer starts in @BeforeClass and is stopped at the end of start().
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.android.inputmethod.latin.LatinIME
import holder.MenuHolder
import panel.BasePanel
import org.robolectric.RuntimeEnvironment
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * The README's start command: launches the manifest's launcher activity (or the activity, fragment or dialog named by
 * -Dscreen, with -Dextras=key=value,...; a keyboard panel with the keyboard service as its host), saves a PNG of the
 * window under target/ and prints the visible texts.
 * The server stand-in runs meanwhile, so the screens show its data; the app's log goes to the output.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartScreen {

    @Test
    fun start() {
        // Sends Robolectric's log output to standard output.
        ShadowLog.stream = System.out
        val context = RuntimeEnvironment.getApplication()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // A blank or unset screen property falls back to the launcher activity; !! fails if the
        // manifest declares none.
        val name = System.getProperty("screen").orEmpty().trim().ifEmpty { launcher!!.component!!.className }
        val type = Class.forName(name)
        // Keeps only the comma-separated items that contain '='; anything else is dropped, and an
        // unset property gives no extras.
        val extras = System.getProperty("extras").orEmpty().split(',').filter { '=' in it }
        // Activity classes are launched directly; any other type is hosted in AppCompatActivity.
        val intent = Intent(context, if (Activity::class.java.isAssignableFrom(type)) type else AppCompatActivity::class.java)
        // Only the launcher activity gets MAIN and LAUNCHER.
        if (name == launcher?.component?.className) intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        for (pair in extras) {
            // limit = 2 keeps later '=' characters in the value: "q=a=b" gives key q and value
            // "a=b".
            val (key, value) = pair.split('=', limit = 2)
            when {
                // Values are typed by their text: "03" becomes Int 3, "true" and "false" become
                // Booleans, and anything else stays a String.
                value.toIntOrNull() != null -> intent.putExtra(key, value.toInt())
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                else -> intent.putExtra(key, value)
            }
        }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(intent.component!!.className.let { Class.forName(it) } as Class<Activity>, intent)
            .setup().get()
        if (Fragment::class.java.isAssignableFrom(type)) {
            // Needs a no-argument constructor, otherwise reflection throws.
            val fragment = type.getDeclaredConstructor().newInstance() as Fragment
            val manager = (activity as AppCompatActivity).supportFragmentManager
            // commitNow adds a plain fragment at once, so it exists before the looper runs.
            if (fragment is DialogFragment) fragment.show(manager, name)
            else manager.beginTransaction().add(android.R.id.content, fragment, name).commitNow()
        }
        if (MenuHolder::class.java.isAssignableFrom(type) || BasePanel::class.java.isAssignableFrom(type)) {
            // A keyboard panel: its layout is its class name in snake case; its host is the keyboard service.
            val ime = Robolectric.setupService(LatinIME::class.java)
            // The lookbehind puts an underscore before every capital except the first one:
            // "FooBarPanel" becomes "foo_bar_panel".
            val layout = type.simpleName.replace(Regex("(?<=.)([A-Z])"), "_$1").lowercase()
            // getIdentifier returns 0 when no layout has that name, and inflating 0 throws.
            val root = LayoutInflater.from(ime).inflate(context.resources.getIdentifier(layout, "layout", context.packageName), null)
            val constructor = type.constructors.first()
            // Arguments are passed by position: the service, the inflated root, then the service
            // again, cut to the constructor's parameter count. A two-parameter constructor gets
            // (ime, root); copyOf pads with null beyond three.
            constructor.newInstance(*arrayOf<Any>(ime, root, ime).copyOf(constructor.parameterCount))
            activity.setContentView(root)
        }
        // Three seconds of the app's time, with real pauses so that its network threads can answer meanwhile.
        repeat(15) {
            // 15 rounds of 200 ms give 3 seconds of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(200)
        }
        // Includes the latest dialog only while it is still showing; listOfNotNull drops it
        // otherwise.
        val windows = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)
        windows.forEachIndexed { index, root ->
            val file = File("target", "screen-${type.simpleName}${if (index == 0) "" else "-dialog"}.png")
            // coerceAtLeast(1) keeps createBitmap from getting a zero size, which it rejects, for
            // example for a window that was never laid out.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Window of $name saved to ${file.absolutePath}")
            printTexts(root)
        }
        // Prints any activity the screen started, with its extra keys.
        shadowOf(activity).nextStartedActivity?.let { println("Started: ${it.component?.className} ${it.extras?.keySet()}") }
        server.stop()
    }

    companion object {
        private lateinit var server: StubServer

        /** Before the app starts, so that its start-up fetch reaches the server. */
        @BeforeClass @JvmStatic fun serve() {
            server = StubServer.start()
        }
    }

    private fun printTexts(view: View) {
        // isShown is false if the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
