/*
 * Holds one placement's restriction settings: offset is the number of scenes that pass before any
 * ad may be shown, prob is a percentage compared with a 1 to 100 roll, and limit is the maximum
 * number of hits, where 0 means no limit. Value equality lets updatePosition tell when settings
 * change.
 */
package ads.restrict

class RestrictConfig(
    offset: Int = 0,
    prob: Int = 100,
    limit: Int = 0,
) {

    val offset = offset
        get() {
            return field
        }

    val prob = prob
        get() {
            return field
        }

    val limit = limit
        get() {
            return field
        }

    override fun toString(): String {
        return "RestrictConfig(offset=$offset, prob=$prob, limit=$limit)"
    }

    /**
     * Two configs are equal only when all three settings match; identity is checked first as a
     * shortcut.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) let {
            return true
        }
        if (other !is RestrictConfig) let {
            return false
        }

        if (offset != other.offset) let {
            return false
        }
        if (prob != other.prob) let {
            return false
        }
        if (limit != other.limit) let {
            return false
        }

        return true
    }

    /**
     * Combines the same three fields that equals compares, so equal configs hash alike.
     */
    override fun hashCode(): Int {
        var result = offset
        result = 31 * result + prob
        result = 31 * result + limit
        return result
    }

}
