/*
 * Shares one java.util.logging logger named after the TaskRunner class.
 */
package concurrent

import java.util.logging.Logger

class TaskRunner {
    companion object {
        @JvmField
        val logger: Logger = Logger.getLogger(TaskRunner::class.java.name)
    }
}
