/*
 * Runs one AI image-generation request at a time on the main thread and publishes its state
 * through LiveData. postAiRequest marks the item running, starts two main-handler tickers, reads
 * the picture on Dispatchers.IO and uploads it, storing the returned id as the item's promptId.
 * PollTicker ticks each second and queries the result on every tenth tick; on success it downloads
 * the image and sets status 2, while network loss, a failed query or 60 rounds set status 3.
 * ProgressTicker raises a timed progress value until finishProgress stops it, and cancelAll clears
 * both tickers and both jobs.
 */
package app.diy.theme

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ai.AiDrawDataSource
import app.diy.background.ImageDownloader
import app.torrazo.track.TrackManager
import track.EventTracker
import track.TrackUtils
import appstartup.AppContextHolder
import com.ikeyboard.theme.pink.love.R
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import com.bralerix.data.ai.data.AiRequestData
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DiyAiHelper {
    private val mainScope = MainScope()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the upload coroutine so cancelAll can stop it; queryJob likewise holds the latest
     * result query launched by PollTicker.
     */
    private var uploadJob: Job? = null
    private var queryJob: Job? = null

    /**
     * Counts one-second PollTicker runs; every tenth run is a polling round, so tickCount 30 means
     * round 3.
     */
    private var tickCount = 0
    /**
     * Counts polling rounds, about ten seconds each, so pollRounds * 10 is the elapsed seconds
     * passed to tracking; 60 rounds is the limit.
     */
    private var pollRounds = 0

    /**
     * True while a request is running; postAiRequest refuses a new request while it is true, which
     * keeps the single shared item and tickers from being reused mid-run.
     */
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val dialogVisibleLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val dialogVisibleState: LiveData<Boolean> = dialogVisibleLiveData
    val finishedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val finishedState: LiveData<Boolean> = finishedLiveData
    val progressLiveData: MutableLiveData<Int> = MutableLiveData()
    val progressState: LiveData<Int> = progressLiveData

    /**
     * Current step of ProgressTicker; postAiRequest resets it to 0, and the ticker keeps it within
     * 0..99.
     */
    private var progressValue = 0
    /**
     * Cleared by finishProgress and cancelAll so a ProgressTicker run already in flight does not
     * repost itself.
     */
    private var progressActive = true

    private val imageDownloader = ImageDownloader()

    val itemLiveData: MutableLiveData<DiyBgAiItem> = MutableLiveData()
    val itemState: LiveData<DiyBgAiItem> = itemLiveData

    fun postAiRequest(item: DiyBgAiItem) {
        if (loadingLiveData.value == true) {
            Log.e(HELPER_TAG, "postAiRequest: already exist loading task")
            return
        }
        tickCount = 0
        pollRounds = 0
        progressValue = 0
        loadingLiveData.value = true
        // An existing taskId is kept; only a missing one is filled from elapsedRealtime.
        if (item.taskId == null) item.taskId = SystemClock.elapsedRealtime().toString()

        // Status 1 marks the running state; the failure paths set 3 and the success path sets 2.
        item.status = 1
        itemLiveData.value = item

        // MainScope runs this body on the main thread; only reading the picture is moved to Dispatchers.IO.
        uploadJob = mainScope.launch {
            // Polling is scheduled before the upload finishes, so early ticks find no promptId and
            // fall into the waiting branch until the upload stores one.
            mainHandler.postDelayed(PollTicker, 1000)

            progressActive = true
            // Removing any queued run first keeps two ProgressTicker chains from advancing the
            // value twice as fast.
            mainHandler.removeCallbacks(ProgressTicker)
            mainHandler.postDelayed(ProgressTicker, 857)

            val uri = Uri.parse(item.originalUrl)

            val temp = withContext(Dispatchers.IO) { UploadFileLoader(uri).load() }

            // Failure to read the picture ends the request before any upload, marking the item
            // failed.
            if (temp == null) {
                Log.e(HELPER_TAG, "postAiRequest: file is null $item")
                resetState()
                return@launch
            }

            val response = AiDrawDataSource.upload(
                AiRequestData(
                    item.item.featureType,
                    item.item.featurePrompt ?: "",
                    item.item.featureStyle
                ), temp
            )

            Log.d(HELPER_TAG, "postAiRequest: upload result: $response")

            // The id is written into the item object held by itemLiveData without posting a new
            // value; PollTicker reads it from itemState on its next round.
            if (response != null && response.success && !response.data.isNullOrEmpty()) {
                itemLiveData.value?.promptId = response.data
            } else {
                resetState()
            }
        }
    }

    /** Shows the AI item on the editor's resource page, as the header's "check now" asks; [source] names the caller. */
    fun showResourcePage(source: String) {
        dialogVisibleLiveData.value = true
    }

    fun cancelAll() {
        // Passing null removes every pending PollTicker and ProgressTicker run on this handler in
        // one call.
        mainHandler.removeCallbacksAndMessages(null)
        uploadJob?.cancel()
        uploadJob = null
        queryJob?.cancel()
        queryJob = null

        tickCount = 0
        pollRounds = 0
        progressActive = false

        // Clearing the item and loading flag resets observers; progressValue is left as is and is
        // reset on the next postAiRequest.
        itemLiveData.value = null
        loadingLiveData.value = false
    }

    private fun resetState() {
        loadingLiveData.value = false
        // Only polling is stopped here; the failed status is re-posted so observers see the same
        // item change to 3.
        mainHandler.removeCallbacks(PollTicker)
        val item = itemLiveData.value
        if (item != null) {
            item.status = 3
            itemLiveData.value = item
        }
    }

    /**
     * The default -1 leaves the shown progress untouched; 0 and 100 are passed by the failure and
     * success paths.
     */
    private fun finishProgress(value: Int = -1) {
        if (value != -1) {
            progressLiveData.value = value
        }
        progressActive = false
        mainHandler.removeCallbacks(ProgressTicker)
    }

    internal fun copyUriToCacheFile(resolver: ContentResolver, uri: Uri, extension: String): File {
        // An empty extension falls back to jpg, so extension "png" gives img_<millis>.png and ""
        // gives img_<millis>.jpg.
        val name =
            if (extension.isEmpty()) "img_${System.currentTimeMillis()}.jpg" else "img_${System.currentTimeMillis()}.$extension"
        val temp =
            File(AppContextHolder.getInstance().getContext().cacheDir.absolutePath, name)

        // Bytes are copied unchanged in 1024-byte chunks until read returns no more data; the file
        // is returned whatever the stream yielded.
        resolver.openInputStream(uri)?.use { input ->
            FileOutputStream(temp).use { output ->
                val buffer = ByteArray(1024)
                var read: Int
                while (input.read(buffer).also { read = it } > 0) {
                    output.write(buffer, 0, read)
                }
            }
        }
        return temp

    }

    /**
     * Unlike copyUriToCacheFile, the picture is decoded and re-encoded as JPEG at quality 80, and
     * null is returned when the stream cannot be opened or decoded.
     */
    internal fun decodeUriToCacheFile(resolver: ContentResolver, uri: Uri): File? {
        val name = "img_${System.currentTimeMillis()}.jpg"
        val temp =
            File(AppContextHolder.getInstance().getContext().cacheDir.absolutePath, name)

        val success = resolver.openInputStream(uri)?.use { input ->
            FileOutputStream(temp).use { output ->
                val bitmap:Bitmap? = BitmapFactory.decodeStream(input)

                if (bitmap == null) false else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output)

                    true
                }
            }
        } ?: false

        // A failed decode may leave an empty file behind once the output stream was opened, so it
        // is deleted before returning null.
        if (!success && temp.exists()) {
            temp.delete()
        }
        return if (success) temp else null
    }

    // Ticks every second; every 10th tick queries the generation result, giving up after 60 rounds
    private object PollTicker : Runnable {
        override fun run() {
            val item = itemState.value

            // Only every tenth call does real work; the other nine just reschedule themselves
            // below.
            tickCount++
            if (tickCount > 0 && tickCount % 10 == 0) {

                pollRounds++

                if (!item?.promptId.isNullOrEmpty()) {

                    queryJob = mainScope.launch {

                        // The item is re-read inside the coroutine so the status and tracking
                        // updates apply to the value current when the query runs.
                        val liveValue = itemState.value

                        val appCxt = AppContextHolder.getInstance().getContext()
                        val cm =
                            appCxt.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        var ni: NetworkInfo? = null
                        try {
                            ni = cm.activeNetworkInfo
                        } catch (_: Exception) {
                        }
                        // Connectivity is checked before each query; when offline the request
                        // fails at once with progress 0 and a toast, and no further tick is
                        // scheduled.
                        if (ni == null || !ni.isConnected) {

                            loadingLiveData.value = false
                            if (liveValue != null) {
                                liveValue.status = 3
                                finishProgress(0)
                                itemLiveData.value = liveValue

                                TrackManager.trackFailed(liveValue, pollRounds * 10)
                            }
                            Toast.makeText(
                                appCxt,
                                R.string.network_error,
                                Toast.LENGTH_SHORT
                            ).show()

                            return@launch
                        }

                        val query =
                            AiDrawDataSource.queryResult(item?.promptId ?: "")

                        // An empty url means no result yet; polling continues only while the
                        // server has not reported failure and fewer than 60 rounds have passed.
                        if (query?.url.isNullOrEmpty()) {
                            if (query?.isFailed != true && pollRounds < 60) {
                                // 没有结果，继续拉
                                mainHandler.postDelayed(PollTicker, 1000)
                            } else {
                                loadingLiveData.value = false

                                if (liveValue != null) {
                                    liveValue.status = 3
                                    finishProgress(0)
                                    itemLiveData.value = liveValue
                                    TrackManager.trackFailed(liveValue, pollRounds * 10)
                                }
                            }
                        } else {
                            // On success the remote url is downloaded to a local uri; a null
                            // download leaves targetUri null while status still becomes 2.
                            if (liveValue != null) {
                                liveValue.targetOnlineUrl = query?.url
                                val targetUri = imageDownloader.download(
                                    appCxt, liveValue.targetOnlineUrl ?: ""
                                )
                                liveValue.targetUri = targetUri?.toString()
                                liveValue.status =
                                    2
                                finishProgress(100)
                                itemLiveData.value = liveValue

                                // For example, success in round 4 reports a time of 40.
                                val duration = pollRounds * 10

                                val spec = TrackManager.createSpec()
                                spec.putExtra("status", TrackManager.statusOf(liveValue))
                                spec.putExtra("name", liveValue.item?.featureDesc ?: "")
                                spec.putExtra("time", duration.toString())
                                EventTracker.report(
                                    1,
                                    "ai_unlock_page",
                                    "generated",
                                    TrackUtils.buildParams(spec)
                                )
                            }
                            loadingLiveData.value = false
                        }

                        // A waiting event is reported after every query outcome, including success
                        // and failure, but not after the offline return above.
                        if (liveValue != null) {
                            TrackManager.trackWaiting(liveValue, pollRounds * 10)
                        }
                    }
                } else {
                    // No promptId yet means the upload has not returned; the ticker keeps waiting,
                    // and after 60 rounds the item fails with a duration of 600, 60 rounds times
                    // 10.
                    if (pollRounds < 60) {
                        if (item != null) {
                            TrackManager.trackWaiting(item, pollRounds * 10)
                        }
                        mainHandler.postDelayed(PollTicker, 1000)
                    } else {
                        loadingLiveData.value = false

                        if (item != null) {
                            item.status = 3

                            finishProgress(0)

                            itemLiveData.value = item
                            TrackManager.trackWaiting(item, pollRounds * 10)
                            TrackManager.trackFailed(item, 600)
                        }
                    }
                }
            } else {
                mainHandler.postDelayed(PollTicker, 1000)
            }
        }
    }

    private object ProgressTicker : Runnable {
        override fun run() {
            // The value is capped at 99, so the ticker never shows 100 itself; only
            // finishProgress(100) does.
            progressValue++
            if (progressValue >= 100) {
                progressValue = 99
            } else if (progressValue < 0) {
                progressValue = 0
            }

            // Quick steps up to 70, then slow steps until 99
            val delay = if (progressValue <= 70) 857.1429f else 18000.0f

            progressLiveData.value = progressValue

            // The chain ends at 99 or once finishProgress or cancelAll has cleared progressActive.
            if (progressValue != 99 && progressActive) {
                mainHandler.postDelayed(ProgressTicker, delay.toLong())
            }
        }

    }

    private const val HELPER_TAG = "DiyAiHelper"

}
