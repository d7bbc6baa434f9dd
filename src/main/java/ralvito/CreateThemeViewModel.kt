/*
 * Holds the state of a custom theme while it is edited and publishes each change through LiveData.
 * A background image is loaded by ImageRepository on viewModelScope, kept unblurred in
 * backgroundBitmap, and then passed through BlurRepository by applyBlur, whose result lands in
 * mutableBitmap. Font and text colour edits write straight into customTheme and flip their change
 * flags. hasChanges tracks unsaved edits: setBgImage and setFont raise it, while the end of init
 * and saveTheme clear it. finishEvent carries one-shot completion signals.
 */
package ralvito

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.ColorInt
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import colors.ColorUtil
import com.zalrara.kikaguide.moduleBussiness.Lock
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.create.model.TorraZoLockGroup
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.bralerix.model.CustomTheme2
import diybackground.BlurRepository
import diybackground.ImageRepository
import common.Event
import kotlinx.coroutines.launch
import sound.SoundPlayerController

class CreateThemeViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * Unblurred source image; applyBlur always starts from this, so blur levels never stack on top
     * of each other.
     */
    var backgroundBitmap: Bitmap? = null
    /**
     * Latest image shown to observers; it equals backgroundBitmap until a blur pass finishes.
     */
    var blurredBitmap: Bitmap? = null
    val blurRepository = BlurRepository()
    val imageRepository = ImageRepository()
    val mutableBitmap = MutableLiveData<Bitmap>()
    val bitmap: MutableLiveData<Bitmap> = mutableBitmap
    val bgLoaded = MutableLiveData<Boolean>()
    val bgLoadedLive: MutableLiveData<Boolean> = bgLoaded
    val colorChanged = MutableLiveData<Boolean>()
    val colorChangedLive: MutableLiveData<Boolean> = colorChanged
    val loading = MutableLiveData<Boolean>()
    val loadingLive: MutableLiveData<Boolean> = loading
    val bgChanged = MutableLiveData<Boolean>()
    val bgChangedLive: MutableLiveData<Boolean> = bgChanged
    val fontChanged = MutableLiveData<Boolean>()
    val fontChangedLive: MutableLiveData<Boolean> = fontChanged
    val lockChanged = MutableLiveData<Boolean>()
    val lockChangedLive: MutableLiveData<Boolean> = lockChanged
    val finishEvent = MutableLiveData<Event<Boolean>>()
    val finishEvent2: MutableLiveData<Event<Boolean>> = finishEvent
    val customTheme = CustomTheme2.createDefaultTheme()
    val completeTheme = DiyCompleteTheme()
    val lockGroup = TorraZoLockGroup()

    var pendingCount = 0

    var hasChanges = false

    /**
     * setBgImage runs with showFinishLoading false, so it neither marks changes nor posts a finish
     * event. setFont(null, false) does set hasChanges, which is why the flag is reset on the last
     * line.
     */
    init {// 设置默认值
        // 设置默认图片
        val path = customTheme.originalImagePath
        if (!path.isNullOrEmpty()) {
            setBgImage(
                customTheme.originalBackgroundUri,
                customTheme.downloadUrl,
                !customTheme.isSaved,
                false,
                Lock.DEFAULT
            )
        }
        // 设置默认字体颜色
        setTextColor(customTheme.textColor)
        // Forces the stored popup background colour to full opacity.
        customTheme.popupBackgroundColor =
            ColorUtil.withAlpha(255, customTheme.popupBackgroundColor)
        // 设置默认声音
        val sound = customTheme.sound
        // Paired with release() in onCleared.
        SoundPlayerController.getInstance().setSound(sound)

        setFont(null, false)
        hasChanges = false
    }

    fun applyBlur(progress: Float) {
        // Returns before storing the blur value, so a blur chosen before any image loads is
        // dropped.
        val bitmap = backgroundBitmap ?: return
        customTheme.isSaved = false
        customTheme.blur = progress
        val dimProgress = customTheme.brightness
        // viewModelScope runs on the main dispatcher, so setting LiveData values inside the
        // coroutine is allowed.
        viewModelScope.launch {
            val blurred = blurRepository.blurBitmap(
                getApplication(), bitmap,
                progress, dimProgress
            )
            blurredBitmap = blurred
            mutableBitmap.value = blurredBitmap
        }
    }

    fun setBgImage(
        uri: Uri?,
        downloadUrl: String?,
        convertToJpg: Boolean,
        showFinishLoading: Boolean,
        lock: Lock?
    ) {
        if (uri == null) return

        if (showFinishLoading) {
            // Marks changes only for a user-driven load where the path or URL actually differs;
            // picking the same image again leaves hasChanges as it was.
            if (customTheme.originalImagePath != uri.toString() ||
                customTheme.downloadUrl != downloadUrl
            ) {
                hasChanges = true
            }
        }
        // Path, URL and lock are recorded right away, before the image finishes loading.
        customTheme.originalImagePath = uri.toString()
        customTheme.downloadUrl = downloadUrl
        lockGroup.bgLock = lock

        viewModelScope.launch {
            val result = imageRepository.loadBgImage(getApplication(), uri, convertToJpg)
            val bitmap = result.bitmap
            val color = result.color
            backgroundBitmap = bitmap
            blurredBitmap = bitmap
            mutableBitmap.value = bitmap
            // 设置颜色
            customTheme.backgroundColor = -1
            // A result colour of -1 leaves the popup background colour unchanged.
            if (color != -1) {
                customTheme.popupBackgroundColor = color
                customTheme.popupBackgroundColor =
                    ColorUtil.withAlpha(255, color)
            }
            // Reapplies the stored blur level to the new image, so the earlier blur carries over.
            applyBlur(customTheme.blur)
            if (showFinishLoading) {
                postFinishEvent()
            }
        }
    }

    fun setFont(info: DiyFontInfoItem?, finishEvent: Boolean) {
        customTheme.isSaved = false
        val fontInfo = info?.info
        // If info or its info is null, the font and lock stay unchanged, but fontChanged and
        // hasChanges are still raised.
        if (fontInfo != null) {
            customTheme.font = fontInfo
            lockGroup.fontLock = info.lock
        }
        fontChanged.value = true
        hasChanges = true
        if (finishEvent) {
            postFinishEvent()
        }
    }

    fun setTextColor(@ColorInt color: Int) {
        // Text uses alpha 255 (opaque) and the hint uses alpha 102, which is 40% of 255. This
        // method does not touch hasChanges.
        val tintColor = ColorUtil.withAlpha(255, color)
        val tintHintColor = ColorUtil.withAlpha(102, color)

        customTheme.textColor = tintColor
        customTheme.hintLabelColor = tintHintColor
        colorChanged.value = true
    }

    override fun onCleared() {
        // Releases the shared sound player that init configured.
        SoundPlayerController.getInstance().release()
        super.onCleared()
    }

    /** A saved theme leaves the editor without the "not saved" dialog. */
    fun saveTheme() {
        hasChanges = false
    }

    fun postFinishEvent() {
        // Each call wraps the value in a new Event instance.
        finishEvent.value = Event(true)
    }
}
