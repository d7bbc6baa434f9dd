/*
 * Holds the process-wide subscription flag and chooses the subscription product config. Config
 * comes from the remote-config string when it is non-empty and parses, else from the bundled raw
 * file, else an empty config. saveSubscriptionState updates the in-memory flag, persists it when
 * SPUtils has a context, and posts the new value to observers of state. isSubscribed therefore
 * reports whatever was saved last in this process, and false before any save.
 */
package me

import app.ads.AdManager
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.kk.subscribe.ui.model.SubscribeConfig
import remoteconfig.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import prefs.SPUtils
import util.SaveSubscribedState

/**
 * 订阅配置与订阅状态管理
 */
object SubscribeConfigManager {

    private val gson: Gson by lazy { GsonBuilder().create() }

    // 是否已保存过订阅状态
    @Volatile
    internal var subscribeInitialized = false
    
    // 订阅状态
    @Volatile
    private var isSubscribed = false

    // 订阅商品的 SKU 列表
    val SUBSCRIPTION_SKUS: List<String> = listOf("app_full_sub_weekly", "app_full_sub_monthly", "app_full_sub_yearly")

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // 可变的状态 LiveData，对外只暴露只读的 LiveData
    private val stateLiveData = MutableLiveData<Boolean>()
    val state: LiveData<Boolean> = stateLiveData

    /**
     * 解析配置字符串
     */
    fun parseConfig(raw: String): SubscribeConfig? {
        // Any Gson failure, such as malformed JSON, is logged and turned into null so callers can
        // fall back to the next source.
        return try {
            gson.fromJson(raw, SubscribeConfig::class.java)
        } catch (ex7: Exception) {
            ex7.printStackTrace()
            null
        }
    }

    /**
     * 获取产品配置：优先使用远程配置，其次本地配置，都没有时返回空配置
     */
    suspend fun getProductConfig(): SubscribeConfig {
        // An empty remote value skips the remote path entirely. A non-empty but unparsable value
        // yields null and falls through to the local file.
        val key = RemoteConfig.getString("subs_config")
        val result = if (key.isNotEmpty()) {
            withContext(Dispatchers.Default) { RemoteConfigLoader(key).getRemoteConfig() }
        } else null

        // The local file is read on the IO dispatcher, and SubscribeConfig.EMPTY guarantees a
        // non-null result.
        return result ?: withContext(Dispatchers.IO) { LocalConfigLoader().load() } ?: SubscribeConfig.EMPTY
    }


    /**
     * 供外部检查订阅状态
     */
    fun isSubscribed(): Boolean {
        return isSubscribed
    }

    fun saveSubscriptionState(newState: Boolean) {
        if (AdManager.debugEnabled) {
            Log.i("Subscribe", "saveSubscriptionState: newState = $newState")
        }
        // The in-memory flag and the initialized marker change even when persisting is skipped
        // because SPUtils has no context yet.
        isSubscribed = newState
        subscribeInitialized = true
        val saveState = SaveSubscribedState(newState)
        if (SPUtils.context == null) {
            Log.e("SPUtils", "init SHOULD called before any other functions!")
        } else {
            saveState.invoke()
        }
        // postValue can be called from any thread and delivers on the main thread. Several quick
        // calls may reach observers only as the last value.
        stateLiveData.postValue(isSubscribed)
    }
}
