/*
 * Gathers free-standing helpers in six groups: startup wiring, network checks and a plain HTTP
 * text fetch, parsing of key specs written as "label|code" with hex code points, argument and
 * index checks that throw with formatted messages, colour blending in linear light, and small JSON
 * and serializer builders. initServices registers the sound, font and theme services in
 * SystemContext and sets RetrofitManager.retrofit and its serviceCache, but throws before setting
 * them when ServerSettings.baseUrl is empty. Most functions stand alone. parseCodePoints relies on
 * getCodeSpec, checkIndex and checkRangeBounds build their messages through boundsMessage, and
 * blendColors uses the two private sRGB conversions. failure and throwIfFailed wrap and unwrap
 * FailedResult.
 */
@file:JvmName("AppHelper")

package app.support2

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import appstartup.AppContextHolder
import com.google.common.base.Strings
import com.android.inputmethod.latin.LatinIME
import com.zalrara.kikaguide.moduleBussiness.font.FontService
import com.zalrara.kikaguide.moduleBussiness.sound.SoundService
import com.zalrara.modulefont.FontServiceIMPL
import com.zalrara.modulesound.SoundServiceIMPL
import com.zalrara.modulesystem.SystemContext
import com.zalrara.moduletheme.ThemeServiceIMPL
import com.bralerix.data.model.Item
import com.bralerix.data.model.WallpaperItem
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.data.model.wallpaper.set
import common.Logger
import common.UserAgentUtils
import helper.ErrorReporter
import helper.FileUtils
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import io.reactivex.plugins.RxJavaPlugins
import kotlin.random.Random
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import network.RetrofitManager
import network.ServerSettings
import okhttp3.Cache
import okhttp3.OkHttpClient
import request.RequestInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ur.FailedResult

// 获取当前输入框所属应用的包名
fun currentInputPackage(): String {
    // Falls back to a fixed package name when no LatinIME instance exists.
    return if (LatinIME.instance != null) {
        LatinIME.instance!!.currentInputEditorInfo.packageName
    } else {
        "com.facebook.orca"
    }
}
// 将字符列表拼接为 StringBuilder
fun joinCharacters(chars: ArrayList<Char>): StringBuilder {
    val stringBuilder = StringBuilder()
    for (c in chars) {
        stringBuilder.append(c)
    }
    return stringBuilder
}
// 初始化服务与网络请求配置
fun initServices(context: Context) {
    SystemContext.getInstance().init(context)
    // Each service is registered only when its name is absent, so repeated calls never register
    // twice. The casts below expect these names to resolve to the sound and font services.
    if (!SystemContext.getInstance().containsService("kika_sound")) {
        SystemContext.getInstance().registeService("kika_sound", SoundServiceIMPL::class.java)
    }
    if (!SystemContext.getInstance().containsService("kika_font")) {
        SystemContext.getInstance().registeService("kika_font", FontServiceIMPL::class.java)
    }
    if (!SystemContext.getInstance().containsService("kika_theme")) {
        SystemContext.getInstance().registeService("kika_theme", ThemeServiceIMPL::class.java)
    }
    (SystemContext.getInstance().getSystemService("kika_sound") as SoundService).setFileNames(
        arrayOf("sound_cache")
    )
    (SystemContext.getInstance().getSystemService("kika_font") as FontService).setFileNames(
        arrayOf("font_cache")
    )
    val retrofitManager = RetrofitManager.getInstance()
    val appContext = AppContextHolder.getInstance().context
    // The cache directory is taken from AppContextHolder's context rather than from the context
    // parameter.
    val cacheDir = FileUtils.getCacheFile(AppContextHolder.getInstance().context, "request-cache")
    val clientBuilder = OkHttpClient.Builder()
    clientBuilder.addInterceptor(RequestInterceptor(appContext))
    // 50MB 请求缓存
    clientBuilder.cache(Cache(cacheDir, 52428800L))
    // Only the connect timeout is set, so read and write timeouts keep OkHttp's defaults.
    clientBuilder.connectTimeout(15L, TimeUnit.SECONDS)
    clientBuilder.followRedirects(true)
    val urlManagerBuilder = RetrofitUrlManager.getInstance().with(clientBuilder)
    // The client is built from the builder returned by RetrofitUrlManager.with, not from
    // clientBuilder directly.
    val client = urlManagerBuilder.build()
    // This check runs after the client is built but before anything is stored, so an empty base
    // URL leaves RetrofitManager untouched.
    if (TextUtils.isEmpty(ServerSettings.baseUrl)) {
        throw RuntimeException("baseUrl\u4e3a\u7a7a")
    }
    val retrofitBuilder = Retrofit.Builder()
    retrofitBuilder.baseUrl(ServerSettings.baseUrl)
    retrofitBuilder.client(client)
    retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
    retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    retrofitManager.retrofit = retrofitBuilder.build()
    retrofitManager.serviceCache = HashMap()
    try {
        // Sends errors that reach RxJava's global handler to ErrorReporter. A failure while
        // installing the handler is only printed, so startup goes on.
        RxJavaPlugins.setErrorHandler { ErrorReporter.report(it) }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
// 网络是否有效
fun isNetworkAvailable(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val service = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = service.activeNetworkInfo
    // A null context or no active network gives false. Otherwise the active network must report
    // both available and connected.
    return networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected
}
// 交错拼接两个字符串
fun interleave(str1: String, str2: String): String {
    val length1 = str1.length
    val length2 = str2.length
    // str1 must be the same length as str2 or exactly one longer. For example, "abc" and "xy" give
    // "axbyc".
    val diff = length1 - length2
    if (diff < 0 || diff > 1) {
        throw IllegalArgumentException("Invalid input received")
    }
    val sb = StringBuilder(length1 + length2)
    for (i in str1.indices) {
        sb.append(str1[i])
        // When str1 is one longer, its last char has no partner and is appended alone.
        if (str2.length > i) {
            sb.append(str2[i])
        }
    }
    return sb.toString()
}
// 在区间内取随机数
fun randomInRange(range: IntRange) : Int {
    val random = Random.Default
    if (range.isEmpty())
        throw IllegalArgumentException("Cannot get random in empty range: $range")

    val result: Int
    // range.last is inclusive but nextInt's upper bound is exclusive, so last + 1 is passed. When
    // last is Int.MAX_VALUE that would overflow, so the window shifts down one and back up; for
    // example 3..7 becomes nextInt(3, 8). If the range spans every Int, nextInt() supplies any value.
    if (range.last < Int.MAX_VALUE) {
        result = random.nextInt(range.first, range.last + 1)
    } else if (range.first > Int.MIN_VALUE) {
        result = random.nextInt(range.first - 1, range.last) + 1
    } else {
        result = random.nextInt()
    }
    return result
}
// 从Spec中截取label
fun parseLabel(spec: String, arrayId: Int): String {
    // Splits on a literal pipe. Only when a pipe is present is the part before it used as the
    // label; otherwise the whole spec is parsed. For example, "41,42|x" gives "AB".
    val parts = spec.split("\\|".toRegex())
    val labelSpec = if (parts.size > 1) parts[0] else spec
    if (TextUtils.isEmpty(labelSpec)) return labelSpec
    val sb = StringBuilder()
    // Trailing empty tokens are dropped. A token that is not valid hex is reported and skipped, so
    // the remaining tokens still form the label.
    for (codeInHex in labelSpec.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()) {
        try {
            sb.appendCodePoint(codeInHex.toInt(16))
        } catch (e: NumberFormatException) {
            val message = String.format(
                "NumberFormatException in CodesArrayParser.parseLabel! " + "%ncodeInHex is %1\$s, labelSpec is %2\$s, codesArrayId is %3\$s",
                codeInHex, labelSpec, arrayId
            )
            ErrorReporter.report(Exception(message))
        }
    }
    return sb.toString()
}
// 将多个十六进制码点解析为字符串，只有一个码点时返回 null
fun parseCodePoints(spec: String): String? {
    val codeSpec = getCodeSpec(spec)
    // A spec without a comma returns null. Unlike parseLabel, an invalid hex token here throws
    // NumberFormatException. For example, "61,62" gives "ab".
    if (!codeSpec.contains(",")) return null
    val sb = StringBuilder()
    for (codeInHex in codeSpec.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()) {
        sb.appendCodePoint(codeInHex.toInt(16))
    }
    return sb.toString()
}
// 按键码转换为名称
fun keyCodeName(code: Int): String {
    return when (code) {
        9 -> "tab"
        10 -> "enter"
        -1 -> "shift"
        -3 -> "symbol"
        -4 -> "text"
        -2 -> "capslock"
        -12 -> "shiftEnter"
        -5 -> "delete"
        -6 -> "settings"
        -7 -> "shortcut"
        -8 -> "actionNext"
        -9 -> "actionPrevious"
        -10 -> "languageSwitch"
        -11 -> "emoji"
        -25 -> "numberGrid"
        -26 -> "number"
        -13 -> "unspec"
        else -> if (code < 32) {
            String.format("'\\u%02x'", code)
        } else if (code < 256) {
            String.format("'%c'", code)
        } else {
            String.format("'\\u%04x'", code)
        }
    }
}
// 写入 Boolean 值，null 时写入空值
fun buildBooleanQuery(builder: JsonObjectBuilder, property: String, value: Boolean?): JsonElement? {
    // A null value is stored as JsonNull rather than skipped. The return value is the element
    // previously stored under that key, or null if there was none.
    return builder.put(property, if (value == null) JsonNull else JsonPrimitive(value))
}
// 同步当前列表中壁纸的状态，返回被更新项的下标
fun syncWallpaperStates(items: List<Item>, collectWallpapers: List<Wallpaper>): List<Int> {
    val updatedIndices = mutableListOf<Int>()
    // For each WallpaperItem, the first collected wallpaper with the same key copies its state
    // into the item's wallpaper. Other items and unmatched keys are skipped, and indices are
    // returned in ascending order.
    items.forEachIndexed { index, item ->
        if (item is WallpaperItem) {
            val matchWallpaper = item.wallpaper
            val foundWallpaper = collectWallpapers.firstOrNull {
                it.key == matchWallpaper.key
            }
            if (foundWallpaper != null) {
                matchWallpaper.state.set(foundWallpaper.state)
                updatedIndices += index
            }
        }
    }
    return updatedIndices
}
// 生成越界提示信息
fun boundsMessage(index: Int, size: Int, desc: String): String {
    // Only two messages are returned: negative index, or index past size. A non-negative index
    // with a negative size throws IllegalArgumentException instead, and an index within range
    // still gets the "greater than size" text.
    return if (index < 0) Strings.lenientFormat("%s (%s) must not be negative", desc, index)
    else if (size < 0) throw IllegalArgumentException(StringBuilder(26).apply {
        append("negative size: ")
        append(size)
    }.toString())
    else {
        Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
    }
}
// 按下标将两个字符数组组成映射
fun zipToMap(c1: CharArray, c2: CharArray): HashMap<Char, Char> {
    // Pairs chars by position over c1's indices. c2 must be at least as long as c1, and a char
    // repeated in c1 keeps its last mapping.
    return HashMap<Char, Char>(c1.size).also {
        for (i in c1.indices) {
            it[c1[i]] = c2[i]
        }
    }
}
// 字符串转字符集合
fun toCharSet(string: String): HashSet<Char> {
    // Duplicate chars collapse, so the set can be smaller than the string length.
    return HashSet<Char>().also {
        for(i in string.toCharArray()) {
            it.add(i)
        }
    }
}
// 字符串数组转集合
fun toStringSet(array: Array<String>): HashSet<String> {
    return HashSet<String>(array.size).apply {
        for (letter in array) {
            add(letter)
        }
    }
}
// 字节数组转十六进制字符串
fun toHex(bytes: ByteArray): String {
    val buffer = StringBuffer()
    for (i in bytes.indices) {
        // %02x on a byte prints two lowercase digits, so -1 gives "ff" and 10 gives "0a". The
        // output is twice as long as the input.
        buffer.append(String.format("%02x", bytes[i]))
    }
    return buffer.toString()
}
// 检查元素下标是否在 [0, size) 内
fun checkElementIndex(index: Int, size: Int): Int {
    // Valid indices are 0 until size, so size 3 accepts 0, 1 and 2 and rejects 3. With a negative
    // size, any non-negative index throws IllegalArgumentException.
    return if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException(if (index < 0) {
            Strings.lenientFormat("%s (%s) must not be negative", "index", index)
        } else if (size < 0) {
            throw IllegalArgumentException(StringBuilder(26).apply {
                append("negative size: ")
                append(size)
            }.toString())
        } else {
            Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
        })
    } else index
}
// 检查区间 [start, end] 是否在 [0, size] 内
fun checkRangeBounds(start: Int, end: Int, size: Int) {
    // end may equal start and may equal size. For size 5, 5..5 passes but 2..1 fails.
    if (start < 0 || end < start || end > size) {
        // The message blames start first, then end, and only then the ordering.
        throw IndexOutOfBoundsException(if (start < 0 || start > size) {
            boundsMessage(start, size, "start index")
        } else if (end < 0 || end > size) {
            boundsMessage(end, size, "end index")
        } else {
            Strings.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
        })
    }
}
// GET 请求并返回响应文本
fun downloadText(url: String, context: Context): String {
    var input: InputStream? = null
    var stream: ByteArrayOutputStream? = null
    var conn: HttpURLConnection? = null
    try {
        Logger.log(16, null, "")

        conn = URL(url).openConnection() as HttpURLConnection
        conn.readTimeout = 10 * 1000
        conn.connectTimeout = 10 * 1000
        conn.requestMethod = "GET"
        conn.setRequestProperty("connection", "Keep-Alive")
        conn.setRequestProperty("Accept-Charset", "UTF-8")
        conn.setRequestProperty("Accept-Language", Locale.getDefault().toString())
        conn.setRequestProperty("User-Agent", UserAgentUtils.getUserAgent(context))

        val responseCode = conn.responseCode
        // Any 2xx status is accepted. Any other status throws here, and the catch below rewraps
        // it.
        if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
            throw RuntimeException("responseCode is not 200 ... " + conn.responseCode)
        }

        input = conn.inputStream
        stream = ByteArrayOutputStream()
        //Buffer//
        val buffer = ByteArray(128)
        //I - O//
        while (true) {
            // Copies 128-byte chunks until read returns -1 at end of stream.
            val length = input.read(buffer)
            if (length == -1)
                break
            stream.write(buffer, 0, length)
        }
        stream.flush()
        // ByteArrayOutputStream.toString decodes with the platform default charset.
        Logger.print(stream.toString())
        return stream.toString()

    } catch (e: Exception) {
        // Every failure, including a non-2xx status, becomes a RuntimeException carrying the URL
        // and the original message.
        throw RuntimeException("doGetUrl: $url\nresponse has Exception: ${e.message}")
    } finally {
        // Streams are closed and the connection is disconnected on both success and failure.
        util.IoUtils.closeQuietly(input)
        util.IoUtils.closeQuietly(stream)
        conn?.disconnect()
    }
}
// 在线性空间中按比例混合两个颜色
/**
 * @param ratio A float between zero and one.
 */
fun blendColors(ratio: Float, startColor: Int, endColor: Int): Int {
    // Equal colours return unchanged. Otherwise RGB goes to linear light, is interpolated and
    // converted back, while alpha is interpolated directly. For example, ratio 0.5 between opaque
    // black and white gives linear 0.5, about 0.735 in sRGB, so channel 188 rather than 128.
    if (startColor == endColor) {
        return startColor
    }
    val startA = ((startColor shr 24) and 0xff) / 255.0f
    val startR = srgbToLinear(((startColor shr 16) and 0xff) / 255.0f)
    val startG = srgbToLinear(((startColor shr 8) and 0xff) / 255.0f)
    val startB = srgbToLinear((startColor and 0xff) / 255.0f)

    val endA = ((endColor shr 24) and 0xff) / 255.0f
    val endR = srgbToLinear(((endColor shr 16) and 0xff) / 255.0f)
    val endG = srgbToLinear(((endColor shr 8) and 0xff) / 255.0f)
    val endB = srgbToLinear((endColor and 0xff) / 255.0f)

    val a = (endA - startA) * ratio + startA
    val r = (endR - startR) * ratio + startR
    val g = (endG - startG) * ratio + startG
    val b = (endB - startB) * ratio + startB

    // Each channel is rounded and shifted back into ARGB order, so alpha 255 sets the sign bit of
    // the result.
    return (Math.round(a * 255.0f) shl 24)
            .or(Math.round(linearToSrgb(r) * 255.0f) shl 16)
            .or(Math.round(linearToSrgb(g) * 255.0f) shl 8)
            .or(Math.round(linearToSrgb(b) * 255.0f))
}
// 去掉 FE0F 并在第二个字符后插入指定码点
fun applyVariationSelector(emojiString: String, variation: Int): String {
    val returnBuilder = StringBuilder()
    var index = 0
    for (c in emojiString.toCharArray()) {
        // UTF-16 units equal to U+FE0F are dropped. The variation code point is placed after
        // position 1 even when that unit was dropped. Positions count UTF-16 units, so for a
        // surrogate-pair emoji it lands right after the whole first emoji.
        if ("FE0F".equals(Integer.toHexString(c.code), ignoreCase = true)) {
            if (index == 1) {
                returnBuilder.appendCodePoint(variation)
            }
        } else {
            returnBuilder.appendCodePoint(c.code)
            if (index == 1) {
                returnBuilder.appendCodePoint(variation)
            }
        }
        index += 1
    }
    return returnBuilder.toString()
}
// 取 "label|code" 中的 code 部分，code 为空时取 label
fun getCodeSpec(definedParams: String): String {
    return try {
        val parts = definedParams.split("\\|".toRegex()).toTypedArray()
        // "a|b" gives "b" and "a|" gives "a", because Kotlin's split keeps the empty second part.
        // Input without a pipe is returned whole.
        if (parts.size <= 1) definedParams else if (TextUtils.isEmpty(parts[1])) parts[0] else parts[1]
    } catch (e: Exception) {
        // Any exception is logged and the input is returned unchanged.
        Log.e("CodesArrayParser", "getCodeSpec Exception:" + e.toString())
        definedParams
    }
}
// 读取应用 meta-data 中的字符串值，读取失败时返回 null
fun getMetaDataString(application: Context, key: String): String? {
    val packageManager: PackageManager = application.packageManager
    var value: String?
    try {
        // A missing package, an absent meta-data bundle or a missing key all end in null.
        value = packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData.getString(key)
    } catch (e: Exception) {
        Log.d("sugar", "Couldn't find config value: $key")
        value = null
    }
    return value
}
// 获取 Activity 的根视图
fun getRootView(context:Activity?): View? {
    try {
        if (context == null) {
            return null
        }
        // A null activity or window gives null, as does any exception while reading the view tree.
        val window: Window = context.window ?: return null
        val decorView: View = window.decorView
        return decorView.getRootView()
    }catch (e:Exception){
        return null
    }
}
// 是否为可打印字符
fun isPrintable(ch: Int): Boolean {
    return ch >= 32
}
// 新建 ConcurrentHashMap
fun newConcurrentMap(): ConcurrentHashMap<Any, Any> {
    return ConcurrentHashMap<Any, Any>()
}
// 新建 HashMap
fun newHashMap(): HashMap<Any, Any> {
    return HashMap<Any, Any>()
}
// 写入 Number 值
fun buildNumberQuery(builder: JsonObjectBuilder, property: String, value: Number?): JsonElement? {
    // JsonPrimitive of a null Number gives JsonNull, so nulls are stored as in buildBooleanQuery;
    // the same holds for the String variant below.
    return builder.put(property, JsonPrimitive(value))
}
// 写入 String 值
fun buildStringQuery(builder: JsonObjectBuilder, property: String, value: String?): JsonElement? {
    return builder.put(property, JsonPrimitive(value))
}
// 结果为失败时抛出其中的异常
@Throws(RuntimeException::class)
fun throwIfFailed(result: Any?) {
    try {
        // Only a FailedResult throws, and it rethrows its stored error as is. Any other value,
        // including null, returns normally.
        if (result is FailedResult) {
            throw result.error
        }
    } catch (th: Throwable) {
        throw th
    }

}
// 从sRGB伽马值转换为线性值。
private fun srgbToLinear(srgb: Float): Float {
    // A linear segment up to 0.04045, then the 2.4 power curve. For example, 0.5 maps to about
    // 0.214.
    return if (srgb <= 0.04045f) srgb / 12.92f
    else Math.pow(((srgb + .055f) / 1.055f).toDouble(), 2.4f.toDouble()).toFloat()
}
// 包装为列表序列化器
fun <T> wrapWithAdapter(serializer: KSerializer<T>): KSerializer<*> {
    // Builds a List serializer from the element serializer. The star type hides T from callers.
    return ListSerializer(serializer)
}
// 包装为以字符串为键的映射序列化器
fun <T> wrapWithFallback(serializer: KSerializer<T>): KSerializer<*> {
    // Keys are always serialized as strings, and values use the given serializer.
    return MapSerializer(String.serializer(),serializer)
}
// 从线性值转换为sRGB伽马值。
private fun linearToSrgb(linear: Float): Float {
    return if (linear <= 0.0031308f)
        // Inverse of srgbToLinear, with a linear segment up to 0.0031308. For example, 0.214 maps
        // back to about 0.5.
        linear * 12.92f else (Math.pow(linear.toDouble(), (1.0f / 2.4f).toDouble()) * 1.055f
            - .055f).toFloat()
}
// 装箱为 Integer
fun boxInt(value: Int): Int? {
    // Returning an Int as Int? forces a boxed Integer on the JVM.
    return value
}
// 条件不成立时抛出 IllegalArgumentException
fun checkArgument(b: Boolean) {
    if (!b) {
        throw IllegalArgumentException()
    }
}
// 条件不成立时抛出带数值的 IllegalArgumentException
fun checkArgumentLong(b: Boolean, errorMessageArgs: Long) {
    if (!b) {
        // The value is formatted into the message, so 42 gives "Out of range: 42".
        throw IllegalArgumentException(Strings.lenientFormat("Out of range: %s",errorMessageArgs))
    }
}
// 判断obj是否为null，如果是会抛出 NullPointerException
fun requireNonNull(obj: Any?, message: Any?): Any {
    if(obj==null){
        // The message goes through a string template, so a null message yields the text "null".
        throw NullPointerException("$message")
    }
    return obj
}
// 检查下标是否在 [0, size] 内
fun checkIndex(index: Int, size: Int): Int {
    // Unlike checkElementIndex, size itself is allowed, so size 3 accepts 3 and rejects 4. A
    // negative size makes boundsMessage throw IllegalArgumentException.
    if (index < 0 || index > size) {
        val message: String = boundsMessage(index,size,"index")
        throw IndexOutOfBoundsException(message)
    }
    return index
}
// 条件不成立时抛出 IllegalStateException
fun checkState(
    b: Boolean, errorMessage: Any?
) {
    if (!b) {
        throw IllegalStateException("$errorMessage")
    }
}
// 将异常包装为失败结果
fun failure(exception:Throwable): Any {
    // The FailedResult returned here makes throwIfFailed rethrow this exception.
    return FailedResult(exception)
}
// dp 转 px
fun dpToPx(context:Context, dp:Float):Int {
    // Adding 0.5 before truncating rounds to nearest for positive values. For example, 10dp at
    // density 2.625 is 26.25, plus 0.5 gives 26.
    return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
// 描述符不可为空时包装为可空序列化器
fun <T : Any> wrapOptional(serializer: KSerializer<T>): KSerializer<*> {
    // Serializers that are already nullable are returned unchanged, so nullable is never applied
    // twice.
    return if (!serializer.descriptor.isNullable) {
        serializer.nullable
    } else serializer
}
