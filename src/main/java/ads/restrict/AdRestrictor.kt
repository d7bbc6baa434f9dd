/*
 * Decides, for each ad placement id, whether an ad may be shown, based on scenes seen, ads already
 * shown and a random percentage roll. The companion keeps three maps keyed by oid: configs, count
 * records and cached restrictor instances. loadConfig fills them through updatePosition, and
 * getOrCreate returns the cached instance or builds one with default settings. Callers ask
 * checkRestriction first and then report the outcome with onSceneTrigger, which moves the counters
 * that later checks read.
 */
package ads.restrict

import android.util.Log
import com.kk.adpack.config.AdConfig
import com.kk.adpack.config.AdPosition
import logging.LogConfig

/**
 * 广告位限制
 */
class AdRestrictor(
    val oid: String,
    config: RestrictConfig,
    record: RestrictRecord,
) {

    val config = config
        get() {
            return field
        }

    val record = record
        get() {
            return field
        }

    /**
     * Rolled once, 1 to 100 inclusive, when the instance is built, so the result stays the same
     * until updatePosition replaces the instance.
     */
    val prob = (1..100).random()

    /**
     * With config.prob 30, a roll of 30 passes and 31 fails; prob 100 always passes and prob 0
     * never does.
     */
    val pass = prob <= config.prob

    /**
     * 限制检测
     */
    fun checkRestriction(): Boolean {
        // Counts are read before onSceneTrigger adds the current scene, so offset 2 blocks the
        // scenes seen with sceneCount 0 and 1.
        if (record.sceneCount < config.offset) {
            if (LogConfig.enabled) {
                Log.w(LogConfig.tag, "restrict block($oid): block by offset, hit count=$record, config offset=${config.offset}")
            }
            return false
        }
        // A limit of 0 or below turns this check off; limit 3 blocks once three hits are recorded.
        if (config.limit > 0 && record.hitCount >= config.limit) {
            if (LogConfig.enabled) {
                Log.w(LogConfig.tag, "restrict block($oid): block by limit, hit count=$record, config limit=${config.limit}")
            }
            return false
        }
        // Reached only after both counter checks allow the ad.
        if (pass) {
            if (LogConfig.enabled) {
                Log.i(LogConfig.tag, "restrict pass($oid): prob=$prob, record=$record, config=$config")
            }
        } else {
            if (LogConfig.enabled) {
                Log.w(LogConfig.tag, "restrict block($oid): block by prob, prob=$prob, config prob=${config.prob}")
            }
        }
        return pass
    }

    /**
     * Counts one scene of this placement, and one hit when an ad was shown in it.
     */
    fun onSceneTrigger(hit: Boolean) {
        // Changes the record object in place, so anything else holding the same record sees the
        // new counts.
        record.sceneCount++
        if (hit) record.hitCount++
        if (LogConfig.enabled) {
            Log.i(LogConfig.tag, SceneTriggerLog(this, hit).invoke())
        }
    }

    companion object {

        private val instances = mutableMapOf<String, AdRestrictor>()

        private val configs = mutableMapOf<String, RestrictConfig>()

        private val records = mutableMapOf<String, RestrictRecord>()

        /**
         * With no stored config, the defaults (offset 0, prob 100, limit 0) always pass. A record
         * created here is not put into records.
         */
        fun getOrCreate(oid: String): AdRestrictor {
            return instances.getOrPut(oid) {
                AdRestrictor(
                    oid,
                    configs[oid] ?: RestrictConfig(),
                    records[oid] ?: RestrictRecord()
                )
            }
        }

        /**
         * Positions are applied first, then shares, then chains, so a later entry for the same oid
         * replaces the earlier one. A null config changes nothing.
         */
        fun loadConfig(config: AdConfig?) {
            config ?: return

            // 专有配置
            config.adPositions?.filterNotNull()?.forEach { position ->
                updatePosition(position.oid ?: "", position)
            }

            // 共享广告位配置
            config.adShares?.forEach {
                // A share whose target oid is not among the positions gets a null position and
                // therefore the default settings.
                val position = config.adPositions?.filterNotNull()?.firstOrNull { position -> position.oid == it.value }
                updatePosition(it.key, position)
            }

            // 链式配置，取链中第一个广告位
            config.adChains?.forEach {
                // An empty chain gives null here, which again falls back to the default settings.
                val likeOidId = it.value.firstOrNull()
                val position = config.adPositions?.filterNotNull()?.firstOrNull { position -> position.oid == likeOidId }
                updatePosition(it.key, position)
            }
        }

        fun updatePosition(oid: String, position: AdPosition?) {
            // 限制配置
            val config = RestrictConfig(position?.offset ?: 0,
                    position?.prob ?: 100, position?.limit ?: 0)
            // RestrictConfig compares field by field, so counts are reset only when offset, prob
            // or limit actually change.
            if (configs[oid] != config) {
                configs[oid] = config
                // 配置变化，重置计数
                records[oid] = RestrictRecord()
            }
            // 生成限制对象
            val record = records.getOrPut(oid) { RestrictRecord() }
            // Always builds a new instance, which means a fresh probability roll, but reuses the
            // stored record so unchanged settings keep their counts.
            instances[oid] = AdRestrictor(oid, config, record)
        }

    }
}
