/*
 * Bundles an encoder that writes a held value's raw byte buffer to a file, a Gson object
 * constructor that yields concurrent maps, and a companion of static helpers exposed to Java
 * through @JvmStatic and @JvmField. The companion keeps process-wide typing statistics as plain
 * mutable fields. Each record method increments a counter and passes a message to logInputCommit,
 * which prints it only when the InputCommit tag is loggable. recordSpaceFill and
 * recordSeparatorFill leave a code in lastOperation that recordDeleteCorrection reads later, so a
 * backspace is charged to whichever fill ran last. The other helpers stand alone: building and
 * starting EntryActivity intents, resolving serializers, resuming coroutines, flagging fields that
 * look sensitive, MD5 hashing, span replacement and closing resources.
 */
package at

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.android.billingclient.api.t_2
import com.android.billingclient.api.y_2
import com.android.inputmethod.core.dictionary.internal.Dictionary
import com.android.inputmethod.latin.LatinIME
import com.android.inputmethod.latin.makedict.ProbabilityInfo
import com.bralerix.ui.entry.EntryActivity
import com.bralerix.utils.IntentPack
import editor.EditorOptions
import entry.EntryArgs
import f1.x_2
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import service.ServiceKey
import service.ServiceRegistry
import settings.SettingsPrefs

/**
 * Serves two roles: as an encoder for c1.j_2 data it copies bytes straight to a file, and as a
 * Gson ObjectConstructor it supplies a map instance whenever Gson asks for one.
 */
class j_2 : d1.l_2<c1.j_2>, com.google.gson.internal.ObjectConstructor<Any> {

    // 将 WebP 动图的原始数据写入文件
    override fun encode(data: x_2<c1.j_2>, file: File, options: d1.i_2): Boolean {
        val drawable = data.get()
        return try {
            // asReadOnlyBuffer shares the content but has its own position and limit, so consuming
            // it during the write leaves the source buffer's position untouched for later readers.
            w1.a_2.b(drawable.a.b.a.a.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            // Only IOException is caught and turned into false. The warning is printed only when
            // the WebpEncoder tag is loggable at WARN, and any other exception propagates to the
            // caller.
            if (Log.isLoggable("WebpEncoder", Log.WARN)) {
                Log.w("WebpEncoder", "Failed to encode WebP drawable data", e)
            }
            false
        }
    }

    /**
     * Each call returns a new, empty ConcurrentHashMap, so two deserialized objects never share
     * one map.
     */
    override fun construct(): Any {
        return ConcurrentHashMap<Any, Any>()
    }

    override fun getEncodeStrategy(options: d1.i_2): d1.c {
        return d1.c.SOURCE
    }

    companion object {
        @JvmField
        var ngramDictHits: Int = 0
        @JvmField
        var separatorCommitCount: Int = 2
        @JvmField
        var instance: j_2? = null
        @JvmField
        var verbose: Boolean = false
        /**
         * Holds the code of the last fill recorded: recordSpaceFill sets 1, recordSeparatorFill
         * sets 2, and -1 means none. recordDeleteCorrection reads it to pick the counter a
         * backspace is charged to.
         */
        @JvmField
        var lastOperation: Int = -1
        @JvmField
        var perfectCommitCount: Int = 0
        @JvmField
        var commitCount: Int = 0
        @JvmField
        var spaceCount: Int = 0
        @JvmField
        var separatorFillCount: Int = 0
        @JvmField
        var touchCount: Int = 0
        @JvmField
        var swipeCount: Int = 0
        @JvmField
        var pasteCount: Int = 0
        @JvmField
        var copyCount: Int = 0
        @JvmField
        var cutCount: Int = 0
        @JvmField
        var selectCount: Int = 0
        @JvmField
        var deleteSymbolFillCount: Int = 0
        @JvmField
        var deleteFillCount: Int = 0
        @JvmField
        var deleteSymbolCount: Int = 0
        @JvmField
        var deleteCorrectSpaceCount: Int = 0
        @JvmField
        var deleteCorrectTapCount: Int = 0
        @JvmField
        var deleteCorrectSymbolCount: Int = 0
        @JvmField
        var deleteSuggestCount: Int = 0
        @JvmField
        var deletePrevSuggestCount: Int = 0
        @JvmField
        var voiceCount: Int = 0
        @JvmField
        var perfectScreenCount: Int = 0
        @JvmField
        var candidateCount: Int = 0
        @JvmField
        var separatorTapCount: Int = 0
        @JvmField
        var emojiTapCount: Int = 0

        // 用于标记使用的字典
        @JvmField
        var dlDictHits: Int = 0

        @JvmField
        var historyDictHits: Int = 0

        @JvmField
        var userDictHits: Int = 0

        @JvmField
        var hotDictHits: Int = 0

        // 候选词使用标记
        @JvmField
        var candidateUsed: Boolean = false

        @JvmField
        val UNDEFINED = vs.s_2("UNDEFINED")

        @JvmField
        val REUSABLE_CLAIMED = vs.s_2("REUSABLE_CLAIMED")

        // ==================== 工具方法 ====================
        @JvmStatic
        fun isNullOrEmpty(sequence: CharSequence?): Boolean {
            // True for null or zero length. A string of blanks such as " " counts as non-empty and
            // gives false.
            return !(sequence != null && sequence.length != 0)
        }


        /**
         * 检查当前输入框是否可以显示麦克风键
         *
         * @return 设置中开启了语音键，且输入框未通过私有选项禁用麦克风时返回 true，否则返回 false
         */
        @JvmStatic
        fun shouldHideMicrophoneKey(): Boolean {
            // 1. 如果设置中未开启 → 返回 false
            if (!(ServiceRegistry.getService(ServiceKey.SERVICE_SETTING) as SettingsPrefs)
                    .isVoiceKeyEnabled(LatinIME.instance.currentInputEditorInfo)
            ) return false

            // 2. 检查输入框是否通过 "nm" 私有选项禁用麦克风
            val noMicrophone = EditorOptions.hasPrivateImeOption(
                null, "nm", LatinIME.instance.currentInputEditorInfo
            )

            // 3. 检查输入框是否声明了 noMicrophoneKey 私有选项
            val noMicrophoneKey = EditorOptions.hasPrivateImeOption(
                "com.ikeyboard.theme.pink.love",
                "noMicrophoneKey",
                LatinIME.instance.currentInputEditorInfo
            )

            // 4. 两个选项都未声明 → 返回 true
            return !noMicrophoneKey && !noMicrophone
        }

        /**
         * 在 InputCommit 日志级别可见时输出日志
         */
        @JvmStatic
        fun logInputCommit(s: String?) {
            // The isLoggable check gates only the output. Callers still update their counters and
            // build their message strings even when nothing is printed.
            if (Log.isLoggable("InputCommit", Log.VERBOSE)) {
                Log.v("InputCommit", s!!)
            }
        }
        @JvmStatic
        fun createEntryIntent(context: Context, extra: EntryArgs): Intent {
            // launcher_type, key_target and key_child_tab are always put. key_source is added only
            // for a non-empty source, so receivers see the key absent rather than empty.
            return Intent(
                context,
                EntryActivity::class.java
            )
                .putExtra("launcher_type", extra.launcherType)
                .putExtra(
                    "key_target",
                    extra.target
                )
                .putExtra(
                    "key_child_tab",
                    extra.childTab
                ).apply {
                    if (extra.source.isNotEmpty()) {
                        putExtra(
                            "key_source",
                            extra.source
                        )
                    }
                    // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context
                    // such as a service. CLEAR_TOP reuses an EntryActivity already in the task by
                    // finishing the activities above it.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
        }
        @JvmStatic
        fun createSerializer(c: ms.c<*>, types: List<ms.l_2>, elemSerializers: List<zs.b_2<Any?>>): zs.b_2<*>? {
            // Matches the class against built-in collection types and picks a ct serializer built
            // from the element serializers. Collection, List and ArrayList share one; Set and
            // LinkedHashSet share one; Map and LinkedHashMap share one; HashSet and HashMap each
            // get their own. elemSerializers must hold one entry for list and set kinds, two for
            // map kinds, Map.Entry and ur.j_2, and three for ur.n_2, or indexing throws. When no
            // branch matches, the when yields null and t_2.s is tried with the class and every
            // element serializer.
            return when {
                c == gs.z_2.a(Collection::class.java) || c == gs.z_2.a(List::class.java) || c == gs.z_2.a(ArrayList::class.java) ->
                    ct.e_2(elemSerializers[0])
                c == gs.z_2.a(HashSet::class.java) -> ct.n0_2(elemSerializers[0])
                c == gs.z_2.a(Set::class.java) || c == gs.z_2.a(LinkedHashSet::class.java) -> ct.x0(elemSerializers[0])
                c == gs.z_2.a(HashMap::class.java) -> ct.l0_2(elemSerializers[0], elemSerializers[1])
                c == gs.z_2.a(Map::class.java) || c == gs.z_2.a(LinkedHashMap::class.java) -> ct.v0(elemSerializers[0], elemSerializers[1])
                c == gs.z_2.a(Map.Entry::class.java) -> ct.c1_2(elemSerializers[0], elemSerializers[1])
                c == gs.z_2.a(ur.j_2::class.java) -> ct.k1_2(elemSerializers[0], elemSerializers[1])
                c == gs.z_2.a(ur.n_2::class.java) -> ct.d2_2(elemSerializers[0], elemSerializers[1], elemSerializers[2])
                // For array classes the element class comes from the first type argument, so types
                // must be non-empty on this branch.
                com.android.billingclient.api.z_2.l(c).isArray -> {
                    val eClass = types[0].c() as ms.c<Any>
                    ct.t1_2(eClass, elemSerializers[0])
                }
                else -> null
            } ?: t_2.s(c, *elemSerializers.toTypedArray())
        }
        @JvmStatic
        fun appendValue(input: Any?, packageName: Any?): Any? {
            // Null input returns packageName itself. An existing ArrayList is appended in place
            // and returned; any other value starts a new list. Example: appendValue("a", "b")
            // gives ["a", "b"], and passing that list with "c" returns the same list, now ["a",
            // "b", "c"].
            return input?.let {
                when (it) {
                    is ArrayList<*> -> {
                        (it as ArrayList<Any?>).add(packageName)
                        it
                    }
                    else -> ArrayList<Any?>(4).apply {
                        add(it)
                        add(packageName)
                    }
                }
            } ?: packageName
        }
        // 辅助方法：读取 Reader 的全部内容
        @JvmStatic
        fun readAll(reader: Reader): String {
            val writer = StringWriter()
            val buffer = CharArray(8192)
            // Reads in 8192-char chunks until read returns -1. A zero-length read keeps the loop
            // going, and an empty reader yields an empty string.
            var len = reader.read(buffer)
            while (len >= 0) {
                writer.write(buffer, 0, len)
                len = reader.read(buffer)
            }
            return writer.toString()
        }
        // 辅助方法：需要时交给调度器恢复协程，否则在当前线程的事件循环中直接恢复
        @JvmStatic
        fun resumeWithDispatch(continuation: yr.d_2<Any?>, value: Any?, onCancellation: ((Throwable) -> Unit)?) {
            // Only continuations of type vs.e_2 take the dispatch or event-loop paths. Any other
            // continuation is resumed directly in the else branch at the end.
            if (continuation is vs.e_2<*>) {
                val dispatched = continuation as vs.e_2<Any?>
                val state = y_2.Y(value, onCancellation)
                // f and c_3 are set before dispatch so they are already in place when the
                // continuation later runs through dispatched.d.
                if (dispatched.d.isDispatchNeeded(dispatched.context)) {
                    dispatched.f = state
                    dispatched.c_3 = 1
                    dispatched.d.dispatch(dispatched.context, dispatched)
                } else {
                    val eventLoop = qs.z1_2.a()
                    // If eventLoop.J() is true, the continuation is queued through G with the same
                    // f and c_3 setup. The resume runs inline below only when J() is false.
                    if (eventLoop.J()) {
                        dispatched.f = state
                        dispatched.c_3 = 1
                        eventLoop.G(dispatched)
                    } else {
                        // I(true) is matched by m(true) on every exit: after the normal path, and
                        // also just before rethrowing when h itself fails.
                        eventLoop.I(true)
                        try {
                            val job = dispatched.context[qs.g1_2.b_2]
                            var cancelled = false
                            // If the context holds a job that is no longer active, the
                            // continuation is resumed with the job's cause instead of the value.
                            // When the state is a qs.w_2, its b callback receives that cause
                            // first.
                            if (job != null && !job.isActive) {
                                val cause = job.j()
                                if (state is qs.w_2) {
                                    state.b.invoke(cause)
                                }
                                dispatched.resumeWith(l2.c.r(cause))
                                cancelled = true
                            }
                            if (!cancelled) {
                                val inner = dispatched.e
                                val countOrElement = dispatched.g
                                val context = inner.context
                                // The context element from g is installed before resuming inner
                                // and restored in the finally block. Restoration is skipped only
                                // when qs.z_2.d returned an object whose r0() is false.
                                val oldValue = vs.u_2.b(context, countOrElement)
                                val undispatched = if (oldValue !== vs.u_2.a_5) {
                                    qs.z_2.d(inner, context, oldValue)
                                } else {
                                    null
                                }
                                try {
                                    dispatched.e.resumeWith(value)
                                } finally {
                                    if (undispatched == null || undispatched.r0()) {
                                        vs.u_2.a(context, oldValue)
                                    }
                                }
                            }
                            // 处理事件循环中排队的无调度任务
                            while (eventLoop.M()) {
                            }
                        } catch (e: Throwable) {
                            // A throwable from resuming or draining the loop is passed to
                            // dispatched.h. If h throws too, m(true) runs before that error
                            // propagates.
                            try {
                                dispatched.h(e, null)
                            } catch (e1: Throwable) {
                                eventLoop.m(true)
                                throw e1
                            }
                        }
                        eventLoop.m(true)
                    }
                }
            } else {
                // Continuations other than vs.e_2 are resumed at once on the calling thread with
                // the raw value, and onCancellation goes unused on this path.
                continuation.resumeWith(value)
            }
        }
        @JvmStatic
        fun serializerOrThrow(module: ar.i_2, type: ms.l_2): zs.b_2<Any?> {
            // With the flag true, a null from z_2.y becomes a zs.h_2 whose message names the class
            // obtained from the type through dp.i_2.c.
            return com.android.billingclient.api.z_2.y(module, type, true) ?: dp.i_2.c(type).let {
                throw zs.h_2(
                    "Serializer for class '${it.d()}' is not found.\n" +
                            "Mark the class as @Serializable or provide the serializer explicitly."
                )
            }
        }
        @JvmStatic
        fun findSerializerOrNull(c: ms.c<*>): zs.b_2<*>? {
            // t_2.s is tried first. The ct.s1_2.a table is consulted only when it returns null,
            // and null comes back if neither knows the class.
            return t_2.s(c) ?: ct.s1_2.a[c]
        }
        @JvmStatic
        fun createSerializersList(
            module: ar.i_2,
            typeArguments: List<ms.l_2>,
            failOnMissingTypeArgSerializer: Boolean
        ): List<zs.b_2<Any?>>? {
            // With the flag true, any missing type-argument serializer throws through
            // serializerOrThrow. With it false, the elvis inside the loop returns from the whole
            // function, so one miss yields null rather than a partial list: for [A, B, C] with B
            // unresolvable the result is null even though A resolved.
            if (failOnMissingTypeArgSerializer) {
                return typeArguments.map { serializerOrThrow(module, it) }
            } else {
                val result = ArrayList<zs.b_2<Any?>>(typeArguments.size)
                for (type in typeArguments) {
                    result.add(com.android.billingclient.api.z_2.y(module, type, false) ?: return null)
                }
                return result
            }
        }
        /**
         * 判断文本框是否可能包含敏感信息
         *
         * @return 密码框、信用卡号、姓名/地址/电话输入框或邮箱地址返回 true，否则返回 false
         */
        @JvmStatic
        fun isNonSensitiveTextView(view: View): Boolean {
            // 1. 检查是否是文本输入框
            if (view !is TextView) return false

            // Flags masked off: a text variation is compared together with the text class.
            val type = view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
            // 2. 密码输入框
            if (type == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                view.transformationMethod is PasswordTransformationMethod) {
                // Reached when the input type declares the text password variation or a
                // PasswordTransformationMethod is applied, so a field masked only by its
                // transformation method still counts.
                return true
            }

            // 3. 获取文本内容
            val text = h2.d_2.h(view)

            // 4. 检测信用卡号 (Luhn算法)
            val isCreditCard = text.replace("\\s".toRegex(), "").let { clean ->
                if (clean.length !in 12..19) return@let false
                // Runs a Luhn check on the text with whitespace removed. It must be 12 to 19
                // characters, all digits. Every second digit from the right is doubled, and
                // results above 9 become digit % 10 + 1 (7 doubles to 14, then 4 + 1 = 5).
                // Example: "0000 0000 0018" becomes twelve digits; 8 adds 8, the doubled 1 adds 2,
                // the zeros add 0, the sum is 10, and 10 % 10 == 0 gives true.
                var sum = 0
                var doubleDigit = false
                for (index in clean.length - 1 downTo 0) {
                    val ch = clean[index]
                    if (!ch.isDigit()) return@let false
                    var digit = ch.digitToInt()
                    if (doubleDigit) {
                        digit *= 2
                        if (digit > 9) {
                            digit = digit % 10 + 1
                        }
                    }
                    sum += digit
                    doubleDigit = !doubleDigit
                }
                sum % 10 == 0
            }
            // The card check looks at content whatever the input type, so a plain text field
            // holding a Luhn-valid number also returns true.
            if (isCreditCard) return true

            // 5. 姓名、邮寄地址、电话号码输入框
            if (type == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME) ||
                type == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS) ||
                type == InputType.TYPE_CLASS_PHONE) {
                // Name and postal address match only as text variations. Phone matches the phone
                // class with no variation bits set.
                return true
            }

            // 6. 检测邮箱地址
            if (type == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) {
                return true
            }
            // Outside an email-typed field, the text is read again and matched as a whole against
            // Patterns.EMAIL_ADDRESS. Empty text gives false, and an address embedded among other
            // words fails because matches() needs the full string.
            val currentText = h2.d_2.h(view)
            return currentText.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(currentText).matches()
        }
        @JvmStatic
        fun showDialogIfAbsent(fm: FragmentManager, dialog: DialogFragment, tag: String) {

            // Any exception from the tag lookup or from show is printed and swallowed, so the
            // caller carries on without a dialog.
            try {
                // 检查是否已经显示，防止多次显示
                if (fm.findFragmentByTag(tag) == null) {
                    dialog.show(
                        fm,
                        tag
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 不经调度直接执行协程块，返回其结果；挂起或等待子协程时返回挂起标记
        @JvmStatic
        fun runCoroutineSafely(
            scope: vs.q_2<*>,
            receiver: Any?,
            block: (Any?, Any?) -> Any?
        ): Any? {
            // A throwable from the block is wrapped in qs.v_2 instead of thrown. It then passes
            // through scope.b0 like a normal result and is rethrown from token.a below.
            val result = try {
                block.invoke(receiver, scope)
            } catch (e: Throwable) {
                qs.v_2(e)
            }
            if (result === zr.a_2.COROUTINE_SUSPENDED) {
                return zr.a_2.COROUTINE_SUSPENDED
            }
            // scope.b0 decides the outcome: the cg.d_2.l token reports suspension, a qs.v_2 token
            // rethrows its stored exception, and any other token is unwrapped through cg.d_2.m.
            val token = scope.b0(result)
            return when {
                token === cg.d_2.l -> {
                    zr.a_2.COROUTINE_SUSPENDED
                }
                token is qs.v_2 -> {
                    throw token.a
                }
                else -> {
                    cg.d_2.m(
                        token
                    )
                }
            }
        }
        @JvmStatic
        fun startEntryActivity(context: Context, extra: EntryArgs) {

            val entryIntent =
                createEntryIntent(
                    context,
                    extra
                )
            // Starts directly from the given context, relying on the NEW_TASK flag set by
            // createEntryIntent when that context is not an Activity.
            context.startActivity(entryIntent)
        }
        @JvmStatic
        fun startEntryActivityFromIntent(
            context: Context, extra: EntryArgs, intent: Intent) {
            val entryIntent =
                createEntryIntent(
                    context,
                    extra
                )
            // The caller's intent travels as its component class name and extras under key_intent.
            // A null component gives a null class name, and the action and data are not passed to
            // IntentPack.
            val packActivity: IntentPack =
                IntentPack(
                    intent.component?.className,
                    intent.extras
                )
            context.startActivity(
                entryIntent.putExtra(
                    "key_intent",
                    packActivity
                )
            )
        }
        @JvmStatic
        fun createDefaultHolder(): qs.t_2 {
            return qs.x1_2(null)
        }

        /**
         * 记录OMID异常信息
         */
        @JvmStatic
        fun logOmidError(msg: String, e: Exception) {

            // Logs at error level under the OMIDLIB tag with the stack trace, with no loggability
            // check.
            Log.e("OMIDLIB", msg, e)
        }
        @JvmStatic
        fun setSingleSpan(spannable: Spannable, span: Any, start: Int, end: Int) {
            // getSpans returns every same-class span overlapping the range. Only those with
            // exactly this start, end and SPAN_EXCLUSIVE_EXCLUSIVE flag are removed, so repeated
            // calls replace an identical span instead of stacking copies, while other overlapping
            // spans stay.
            val oldSpans: Array<out Any> =
                spannable.getSpans(start, end, span::class.java)
            for (s in oldSpans) {
                if (spannable.getSpanStart(s) == start && spannable.getSpanEnd(s) == end
                    && spannable.getSpanFlags(s) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                ) {
                    spannable.removeSpan(s)
                }
            }
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        @JvmStatic
        fun buildClassSerialDescriptor(
            serialName: String,
            vararg typeParameters: e_2,
            builder: (a_2) -> Unit
        ): e_2 {
            // A blank name such as "  " fails require with IllegalArgumentException before the
            // builder runs.
            require(!serialName.isBlank()) { "Blank serial names are prohibited" }

            val sdBuilder = a_2(serialName)
            // The builder runs before f_2 is constructed, so sdBuilder.b.size counts whatever the
            // lambda added. In this method the kind is always l_2.a_2.
            builder.invoke(sdBuilder)
            return f_2(
                serialName,
                l_2.a_2,
                sdBuilder.b.size,
                typeParameters.toList(),
                sdBuilder
            )
        }
        @JvmStatic
        fun buildSerialDescriptor(serialName: String, kind: k_2, vararg typeParameters: e_2, builder: (a_2) -> Unit): e_2 {
            require(!serialName.isBlank()) { "Blank serial names are prohibited" }

            // Passing l_2.a_2 throws, which routes that kind to buildClassSerialDescriptor. Every
            // other kind is built the same way with the given kind.
            if (kind == l_2.a_2) throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
            val sdBuilder = a_2(serialName)
            builder.invoke(sdBuilder)
            return f_2(
                serialName,
                kind,
                sdBuilder.b.size,
                typeParameters.toList(),
                sdBuilder
            )
        }
        @JvmStatic
        fun buildDefaultSerialDescriptor(name: String, kind: k_2, vararg typeParams: e_2): e_2 {
            // An empty builder lambda means no builder steps run, while the blank-name and kind
            // checks still apply.
            return buildSerialDescriptor(name, kind, *typeParams, builder = {})
        }
        @JvmStatic
        fun cancelConsumer(consumer: ss.q_2<*>, cause: Throwable?) {
            // A null cause passes null to consumer.a, and a CancellationException is passed as is.
            // Any other throwable, say an IOException, is wrapped in a new CancellationException
            // with that IOException set as its cause, so consumer.a only ever receives a
            // CancellationException or null.
            var cancellationException: CancellationException? = null
            if (cause != null) {
                cancellationException = cause as? CancellationException
                if (cancellationException == null) {
                    cancellationException =
                        CancellationException(
                            "Channel was consumed, consumer had failed"
                        )
                    cancellationException.initCause(cause)
                }
            }
            consumer.a(cancellationException)
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            // Null is accepted. Only IOException is printed and swallowed, so a RuntimeException
            // thrown by close still reaches the caller.
            try {
                closeable?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // 将字符映射为对应的字节值，'~' 及以上的字符返回 0
        @JvmStatic
        fun charToByte(char: Char): Byte {
            // The character's code is the table index, so 'A' reads entry 65.
            return if (char < '~') {
                et.f_2.c[char.code]
            } else {
                0
            }
        }
        @JvmStatic
        fun isStrictPrefix(s1: String?, s2: String?): Boolean {
            // True only when s1 is a shorter leading part of s2. ("ab", "abc") gives true; ("abc",
            // "abc") gives false because the lengths are equal; null or empty on either side gives
            // false.
            return if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {
                false
            } else s1!!.length < s2!!.length && s2.startsWith(s1)
        }
        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) = when {
            // A null closeable does nothing. With no pending cause, a close failure propagates.
            // With a cause, the close failure is handed to t_2.j along with it and not thrown, so
            // the caller keeps handling the original cause.
            closeable == null -> {
            }
            cause == null -> closeable.close()
            else ->
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    t_2.j(cause, closeException)
                }
        }
        @JvmStatic
        fun bytesPrefixEqual(bytesA: ByteArray?, bytesB: ByteArray?): Boolean {
            // Null and empty arrays are treated alike: both empty gives true, and one empty gives
            // false. Otherwise only the first min(size) bytes are compared, so [1, 2] and [1, 2,
            // 3] count as equal while [1, 3] and [1, 2, 3] do not.
            if (bytesA == null || bytesA.isEmpty()) {
                return bytesB == null || bytesB.isEmpty()
            }
            if (bytesB == null || bytesB.isEmpty()) return false
            val length = Math.min(bytesA.size, bytesB.size)
            for (i in 0 until length) {
                if (bytesA[i] != bytesB[i]) return false
            }
            return true
        }
        @JvmStatic
        fun probabilityInfoToString(pi: ProbabilityInfo): String {
            val sb = StringBuilder()
            // Writes the probability, then timestamp:level:count when historical info is present.
            // Example: probability 120 with timestamp 5, level 1 and count 3 gives
            // "f=120,historicalInfo=5:1:3".
            sb.append("f=").append(pi.mProbability)
            if (pi.hasHistoricalInfo()) {
                sb.append(",").append("historicalInfo=").append(pi.mTimestamp)
                    .append(":").append(
                        pi.mLevel
                    ).append(":").append(pi.mCount)
            }
            return sb.toString()
        }
        @JvmStatic
        fun toCoroutineDispatcher(executor: Executor): qs.a0_2 {
            // Each call wraps the executor in a new qs.y0_2.
            return qs.y0_2(executor)
        }

        /**
         * 获取MD5字节数组
         * @param writeBytes 输入数据
         * @return MD5字节数组
         */
        @JvmStatic
        fun computeMd5Digest(writeBytes: ByteArray?): ByteArray? {
            // Null or empty input gives an empty array, not null. Null is returned only when
            // getting the digest or copying throws.
            if (writeBytes == null || writeBytes.isEmpty()) {
                return ByteArray(0)
            }

            try {
                val messageDigest = MessageDigest.getInstance("MD5")
                // Inputs of up to 4096 bytes are hashed in full.
                if (writeBytes.size <= 4096) {
                    return messageDigest.digest(writeBytes)
                }
                // 数据较大时只取开头、中间和结尾各一段计算摘要
                val buffer = ByteArray(4096)
                System.arraycopy(
                    writeBytes,
                    0,
                    buffer,
                    0,
                    1024
                )
                // The middle slice starts at (size - 4096) / 2 + 1024 and spans 2048 bytes, which
                // centres it. For size 10000, the head is 0..1023, the middle 3976..6023 and the
                // tail 8976..9999, packed at buffer offsets 0, 1024 and 3072. Changes outside
                // these 4096 bytes leave the digest unchanged.
                System.arraycopy(
                    writeBytes,
                    (writeBytes.size - 4096) / 2 + 1024,
                    buffer,
                    1024,
                    2048
                )
                System.arraycopy(
                    writeBytes,
                    writeBytes.size - 1024,
                    buffer,
                    3072,
                    1024
                )
                return messageDigest.digest(buffer)
            } catch (e: Exception) {
                Log.e(
                    "RNNModelUtils",
                    "getMD5ByteArray",
                    e
                )
                return null
            }
        }
        // ==================== 字符串处理方法 ====================
        @JvmStatic
        fun md5Hex(input: String?): String {
            // Null gives an empty string. If MD5 is unavailable, the builder stays empty and "" is
            // returned as well.
            if (input == null) return ""

            val sb = StringBuilder()
            try {
                val digest = MessageDigest.getInstance("MD5")
                // Kotlin's toByteArray encodes as UTF-8 by default, so equal text gives equal
                // bytes whatever the platform's default charset.
                digest.update(
                    input
                        .toByteArray()
                )
                val result = digest.digest()
                for (anU in result) {
                    var b: Int = anU.toInt()
                    // Adding 256 maps the signed byte to 0..255, and a single hex digit gets a
                    // leading zero. Each byte therefore takes two characters and the result has
                    // 32: byte -1 becomes "ff" and byte 10 becomes "0a".
                    if (b < 0) b += 256
                    if (b < 16) {
                        sb.append("0")
                    }
                    sb.append(Integer.toHexString(b))
                }
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            return sb.toString()
        }

        // ==================== 统计方法 ====================
        @JvmStatic
        fun recordSeparatorFill() {
            // lastOperation is set alongside the counter, so the next backspace, through
            // recordDeleteCorrection, is charged to this separator fill.
            separatorFillCount++
            lastOperation = 2
            logInputCommit(
                "分隔符--补全---上屏: $separatorFillCount"
            )
        }
        @JvmStatic
        fun recordSpaceFill() {
            spaceCount++
            lastOperation = 1
            logInputCommit(
                "空格--补全---上屏: $spaceCount"
            )
        }
        @JvmStatic
        fun recordDeleteCorrection() {
            // A matched code stays in lastOperation, so repeated backspaces keep charging the same
            // counter until another fill overwrites it. An unmatched value, including the initial
            // -1, is reset to -1 and nothing is counted.
            when (lastOperation) {
                1 -> {
                    deleteSymbolFillCount++
                    logInputCommit(
                        "回删--补全--符号: $deleteSymbolFillCount"
                    )
                }

                2 -> {
                    deleteSymbolCount++
                    logInputCommit(
                        "回删--补全--符号: $deleteSymbolCount"
                    )
                }

                4 -> {
                    deleteCorrectSpaceCount++
                    logInputCommit(
                        "回删--纠错--空格: $deleteCorrectSpaceCount"
                    )
                }

                5 -> {
                    deleteCorrectSymbolCount++
                    logInputCommit(
                        "回删--纠错--符号: $deleteCorrectSymbolCount"
                    )
                }

                6 -> {
                    deleteSuggestCount++
                    logInputCommit(
                        "回删--联想词: $deleteSuggestCount"
                    )
                }

                7 -> {
                    deletePrevSuggestCount++
                    logInputCommit(
                        "回删--前-联想词: $deletePrevSuggestCount"
                    )
                }

                0 -> {
                    deleteFillCount++
                    logInputCommit(
                        "回删--补全: $deleteFillCount"
                    )
                }

                3 -> {
                    deleteCorrectTapCount++
                    logInputCommit(
                        "回删--纠错--点击: $deleteCorrectTapCount"
                    )
                }

                else -> lastOperation = -1
            }
        }

        /**
         * 记录使用的字典类型
         */
        @JvmStatic
        fun recordDictTypeUsage(ditionary: Dictionary?, isDl: Boolean) {
            // A null dictionary is only logged, and no counter changes.
            if (ditionary == null) {
                logInputCommit("dict type null")
                return
            }

            // Counting goes by the mDictType string. "main" is split between the dl and ngram
            // counters by isDl; "user", "history" and "hot" each have a counter; any other type is
            // only logged by name.
            when (ditionary.mDictType) {
                "main" -> {
                    if (isDl) {
                        dlDictHits++
                        logInputCommit(
                            "dict type dl: $dlDictHits"
                        )
                    } else {
                        ngramDictHits++
                        logInputCommit(
                            "dict type ngram: $ngramDictHits"
                        )
                    }
                }

                "user" -> {
                    userDictHits++
                    logInputCommit(
                        "dict type user: $userDictHits"
                    )
                }

                "history" -> {
                    historyDictHits++
                    logInputCommit(
                        "dict type history: $historyDictHits"
                    )
                }

                "hot" -> {
                    hotDictHits++
                    logInputCommit(
                        "dict type hot: $hotDictHits"
                    )
                }

                else -> logInputCommit(
                    "dict type other: " + ditionary.mDictType
                )
            }
        }
        @JvmStatic
        fun recordEmojiTap() {
            // Each tap recorder increments one counter and logs its new total. None of them touch
            // lastOperation, so a later backspace is still charged to the last fill.
            emojiTapCount++
            logInputCommit(
                "Emoji--点击: $emojiTapCount"
            )
        }
        @JvmStatic
        fun recordPerfectTap() {
            perfectCommitCount++
            logInputCommit(
                "完美--点击---上屏: $perfectCommitCount"
            )
        }
        @JvmStatic
        fun recordSeparatorTap() {
            separatorTapCount++
            logInputCommit(
                "分隔符--点击: $separatorTapCount"
            )
        }
        @JvmStatic
        fun recordCandidateUsed() {
            // Sets candidateUsed along with the count. None of the methods here clear that flag.
            candidateCount++
            candidateUsed = true
            logInputCommit(
                "候选词--次数: $candidateCount"
            )
        }
    }
}
