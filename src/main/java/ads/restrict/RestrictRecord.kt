/*
 * Mutable counters for one placement: scenes seen and ads shown. AdRestrictor increments them in
 * onSceneTrigger and compares them in checkRestriction.
 */
package ads.restrict

/**
 * 限制状态记录
 */
class RestrictRecord(
    var sceneCount: Long = 0L,
    var hitCount: Long = 0L,
) {

    override fun toString(): String {
        return "RestrictRecord(sceneCount=$sceneCount, hitCount=$hitCount)"
    }

    /**
     * Equal only when both counts match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) let {
            return true
        }
        if (other !is RestrictRecord) let {
            return false
        }

        if (sceneCount != other.sceneCount) let {
            return false
        }

        if (hitCount != other.hitCount) let {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = sceneCount.hashCode()
        result = 31 * result + hitCount.hashCode()
        return result
    }

}
