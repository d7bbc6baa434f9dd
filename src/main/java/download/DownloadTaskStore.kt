/*
 * Tracks running downloads in a concurrent map keyed by url, so one url has at most one task;
 * Holder.INSTANCE is the shared store.
 */
package download

import java.util.concurrent.ConcurrentHashMap

/** The downloads running now, by url, each with its progress (0..99 while it runs). */
class DownloadTaskStore {
    class Task {
        /**
         * Volatile, so progress written by the download thread is seen by readers on other
         * threads.
         */
        @Volatile
        var progress = 0
    }

    private val tasks = ConcurrentHashMap<String, Task>()

    fun getTask(url: String?): Task? = url?.let { tasks[it] }

    /** A new task for [url], or null when one already runs. */
    fun add(url: String): Task? {
        val task = Task()
        // putIfAbsent is atomic, so when two calls come for the same url, only the first gets a
        // task.
        return if (tasks.putIfAbsent(url, task) == null) task else null
    }

    fun remove(url: String) {
        tasks.remove(url)
    }

    object Holder {
        val INSTANCE = DownloadTaskStore()
    }
}
