/*
 * Runs one deferred call chosen by an integer code, so a single Runnable class can carry many
 * unrelated calls to another thread or executor. A caller builds the object with a target, a
 * payload and a kind, then hands it to whatever should run it. Each branch casts target and
 * payload to the types it expects, so every code must be paired with matching objects or run
 * throws ClassCastException. Most branches forward to one method. A few hold their own logic: SDK
 * class detection, message delivery, bottom sheet sizing, record import and scroll-driven
 * animation.
 */
package dispatch

import ai.unlock.AiUnlockDialogFragment
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewParent
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.support2.TextArtAdapter
import callbacks.CallbackEvent
import callbacks.CallbackHost
import com.applovin.exoplayer2.b.g
import com.applovin.exoplayer2.l.w_2
import com.applovin.exoplayer2.events.n_2
import com.applovin.exoplayer2.events.o_2
import com.applovin.impl.adview.q_2
import com.applovin.impl.sdk.ae_2
import com.applovin.impl.sdk.utils.u_2
import com.applovin.sdk.AppLovinAd
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.StartError
import com.chartboost.sdk.impl.i9_2
import com.chartboost.sdk.impl.n1_2
import com.chartboost.sdk.impl.q9_2
import com.chartboost.sdk.impl.w6_2
import com.facebook.AccessToken
import com.facebook.appevents.m_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bralerix.selledor.SelledorFragment
import events.Event
import events.EventHandler
import executors.SafeExecutor
import java.util.Objects
import likes.LikesPage
import org.json.JSONObject
import player.PlaybackInternal
import player.PlayerError
import player.QueuedMessage
import player.TrackFormat
import playerutil.PlayerLog
import records.RecordImporter
import sdkcore.SdkCore
import sdkcore.TokenManager
import setup.SetupListener
import video.VideoDimensions
import video.VideoEventListener

/**
 * Runnable that performs one deferred call, selected by [kind], on [target] with [payload].
 */
class DispatchRunnable(val target: Any?, val payload: Any?, val kind: Int) : Runnable {

    /**
     * The whole dispatch happens synchronously on the calling thread, and exceptions from a branch
     * reach the caller unless that branch catches them.
     */
    override fun run() {
        when (kind) {
            0 -> FragmentStrictMode.b(target as FragmentStrictMode.Policy, payload as Violation)
            1 -> g.a_2.d(target as g.a_2, payload as Exception)
            2 -> w_2.a(target as w_2, payload as w_2.b_2)
            3 -> n_2.a_2.j(target as n_2.a_2, payload as o_2)
            4 -> q_2.e(target as q_2, payload as AppLovinAd)
            5 -> ae_2.a(target as ae_2, payload as WebView)
            6 -> com.applovin.impl.sdk.n_2.j(target as com.applovin.impl.sdk.n_2, payload as String)
            7 -> u_2.a(target as Context, payload as String)
            8 -> i9_2.c(target as RewardedCallback, payload as Rewarded)
            9 -> n1_2.c(target as BannerCallback, payload as Banner)
            10 -> q9_2.a(target as StartCallback, payload as StartError)
            11 -> w6_2.a(target as InterstitialCallback, payload as Interstitial)
            12 -> (target as TokenManager).refreshToken(payload as AccessToken.a_2)
            13 -> {
                val context: Context = target as Context
                val logger: m_2 = payload as m_2
                val d: Bundle = Bundle()
                var i2: Int = 0
                var k = 0
                // The two arrays are parallel. Entry i of the class names maps to entry i of the
                // bundle keys and to bit i of the mask, so both arrays must keep the same order
                // and exactly eleven entries to match the loop bound of 10.
                val listExcluded: Array<String> = arrayOf(
                        "com.facebook.core.Core",
                        "com.facebook.login.Login",
                        "com.facebook.share.Share",
                        "com.facebook.places.Places",
                        "com.facebook.messenger.Messenger",
                        "com.facebook.applinks.AppLinks",
                        "com.facebook.marketing.Marketing",
                        "com.facebook.gamingservices.GamingServices",
                        "com.facebook.all.All",
                        "com.android.billingclient.api.BillingClient",
                        "com.android.vending.billing.IInAppBillingService")
                val listBitmask: Array<String> = arrayOf(
                        "core_lib_included",
                        "login_lib_included",
                        "share_lib_included",
                        "places_lib_included",
                        "messenger_lib_included",
                        "applinks_lib_included",
                        "marketing_lib_included",
                        "gamingservices_lib_included",
                        "all_lib_included",
                        "billing_client_lib_included",
                        "billing_service_lib_included")
                // Each class that is present on the classpath sets its own bit.
                do {
                    val className = listExcluded[i2]
                    val key = listBitmask[i2]
                    try {
                        Class.forName(className)
                        d.putInt(key, 1)
                        // For example, if only the Core and Login classes load, bits 0 and 1 are
                        // set and k ends as 3. A class that is missing leaves its key out of the
                        // bundle and its bit clear.
                        k = k or (1 shl i2)
                    } catch (e: ClassNotFoundException) {
                    }
                    i2++
                } while (i2 <= 10)
                val sp = context.getSharedPreferences("com.facebook.sdk.appEventPreferences",
                        Context.MODE_PRIVATE)
                // The stored mask from the previous run defaults to 0 when nothing has been saved
                // yet.
                val i = sp.getInt("kitsBitmask", 0)
                // The event is logged only when the detected set differs from the stored one, so
                // repeated runs with the same classes log nothing. If no class is found, k is 0
                // and equals the default, so even a first run logs nothing. The new mask is saved
                // with apply, which writes asynchronously.
                if (i != k) {
                    sp.edit().putInt("kitsBitmask", k).apply()
                    logger.b("fb_sdk_initialize", null, d, true, TextArtAdapter.sessionId())
                }
            }
            14 -> {
                val eventName: String = target as String
                val parameters: Bundle = payload as Bundle
                val context = SdkCore.applicationContext()
                // A fresh m_2 is built from the application context on every run, separate from
                // the logger passed in for kind 13.
                m_2(context, null).a(eventName, parameters)
            }
            15 -> (target as com.facebook.internal.g.b_2).onSuccess()
            16 -> {
                val internal = target as PlaybackInternal
                val message = payload as QueuedMessage
                try {
                    // The checked player error is logged and rethrown wrapped in RuntimeException,
                    // so it fails the running thread instead of being lost.
                    internal.deliverMessage(message)
                } catch (e: PlayerError) {
                    PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            17 -> {
                val reference = target as com.google.android.exoplayer2.drm.b_2.e_2
                val format = payload as TrackFormat
                val manager = reference.`this$0`
                // Work happens only when manager.p is nonzero and reference.c is false; otherwise
                // this branch does nothing.
                if (manager.p != 0 && !reference.c) {
                    val looper = manager.t
                    // A null manager.t fails here with NullPointerException before it is handed to
                    // e.
                    Objects.requireNonNull(looper)
                    reference.b = manager.e(looper, reference.a, format, false)
                    // The reference is added to the manager's n collection only after e has
                    // returned and its result is stored in reference.b.
                    reference.`this$0`.n.add(reference)
                }
            }
            18 -> {
                val args = target as com.google.android.exoplayer2.drm.e_2.a_2
                (payload as com.google.android.exoplayer2.drm.e_2).w(args.a, args.b)
            }
            19 -> (target as VideoEventListener.Dispatcher).listener.onVideoSizeChanged(payload as VideoDimensions)
            // The handler comes from the map entry's key, and the entry's value is ignored.
            20 -> ((target as Map.Entry<*, *>).key as EventHandler).handle(payload as Event)
            21 -> {
                val runnable: Runnable = target as Runnable
                val runnableRequest: SafeExecutor.ErrorCallback = payload as SafeExecutor.ErrorCallback
                try {
                    // The wrapped task runs on this thread. On failure the callback, which must
                    // also be an ErrorReporter or the cast throws, receives the exception before
                    // it is rethrown, so the caller still sees it.
                    runnable.run()
                } catch (e: Exception) {
                    (runnableRequest as SafeExecutor.ErrorReporter).reportError(e)
                    throw e
                }
            }
            22 -> {
                val dialog: AiUnlockDialogFragment = target as AiUnlockDialogFragment
                val view2: View = payload as View
                // Nothing is done once the fragment is no longer added. BottomSheetBehavior.from
                // throws when the parent view has no such behavior, and that failure is swallowed,
                // leaving the sheet unchanged.
                if (dialog.isAdded) {
                    try {
                        val parent: ViewParent = view2.parent
                        val bottomSheet: View = parent as View
                        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
                        val bottomSheetBehavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
                        // The value passed is the full screen height in pixels taken from the
                        // system display metrics.
                        bottomSheetBehavior.o(Resources.getSystem().displayMetrics.heightPixels)
                    } catch (e: Exception) {
                    }
                }
            }
            23 -> {
                val dialog1: SelledorFragment = target as SelledorFragment
                val view3: View = payload as View
                // Same sizing steps as kind 22, guarded by the same added check and the same
                // swallowed failure.
                if (dialog1.isAdded) {
                    try {
                        val parent: ViewParent = view3.parent
                        val bottomSheet: View = parent as View
                        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
                        val bottomSheetBehavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
                        bottomSheetBehavior.o(Resources.getSystem().displayMetrics.heightPixels)
                    } catch (e: Exception) {
                    }
                }
            }
            24 -> {
                val importer: RecordImporter = target as RecordImporter
                val data: List<HashMap<Any, Any>> = payload as List<HashMap<Any, Any>>
                for (item in data) {
                    try {
                        // Each map becomes a JSONObject and is parsed and saved on its own. A
                        // failure is printed and skipped, so later records are still imported.
                        importer.saveRecord(importer.parseRecord(JSONObject(item)), true, "")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            25 -> {
                val likeRv: RecyclerView = target as RecyclerView
                val t: LikesPage = payload as LikesPage
                // The branch returns without effect when the list has no layout manager, or one
                // that is not a LinearLayoutManager. GridLayoutManager extends
                // LinearLayoutManager, so it is accepted as well.
                val layoutManager: RecyclerView.LayoutManager = likeRv.layoutManager ?: return
                val lm: LinearLayoutManager = if (layoutManager is GridLayoutManager) {
                    layoutManager
                } else if (layoutManager is LinearLayoutManager) {
                    layoutManager
                } else {
                    return
                }
                // Position 0 means the first item is at least partly visible. An empty list yields
                // NO_POSITION, which takes the pause path.
                val firstPos = lm.findFirstVisibleItemPosition()
                // Nothing happens if the page has no header controller or no footer drawer.
                t.headerController?.footerDrawer?.let { drawer ->
                    if (firstPos == 0) {
                        drawer.binding.animator.resume()
                        // canStart is flipped and onCanStartChanged is called only on a real
                        // change, so repeated scroll callbacks in the same state do not notify
                        // again.
                        if (!drawer.binding.canvasView.canStart) {
                            drawer.binding.canvasView.canStart = true
                            drawer.onCanStartChanged(true)
                        }
                    } else {
                        drawer.binding.animator.pause()
                        if (drawer.binding.canvasView.canStart) {
                            drawer.binding.canvasView.canStart = false
                            drawer.onCanStartChanged(false)
                        }
                    }
                }
            }
            26 -> {
                val target: ImageView = target as ImageView
                val bitmap: Bitmap = payload as Bitmap
                // The image view and bitmap are passed unchanged to the static a method.
                com.vungle.ads.`b_2$c`.a(target, bitmap)
            }
            27 -> {
                // The host is passed to its own class's static dispatch together with the event.
                CallbackHost.dispatch(target as CallbackHost, payload as CallbackEvent)
            }
            else -> {
                // Every kind outside 0 to 27, negatives included, lands here, so such a runnable
                // must carry a SetupListener target and a String payload.
                SetupListener.deliver(target as SetupListener, payload as String)
            }
        }
    }

}
