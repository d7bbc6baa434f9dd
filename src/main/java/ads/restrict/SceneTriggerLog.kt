/*
 * Builds the onSceneTrigger log line, reading the record when invoked, after the counters have
 * been incremented.
 */
package ads.restrict

/**
 * 广告限制触发 日志
 */
class SceneTriggerLog(
    val restrictor: AdRestrictor,
    val hit: Boolean,
) : Function0<String> {

    override fun invoke(): String {
        return "onSceneTrigger(${restrictor.oid}): record=${restrictor.record}, hit=$hit"
    }

}
