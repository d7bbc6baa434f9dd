package ur

/** A failed result carrying its [error]. */
class FailedResult(@JvmField val error: Throwable)
