/*
 * Offers two shared modes: IO hands work to an unbounded cached thread pool, and UI posts it to
 * the main handler held by AppContextHolder.
 */
package com.zalrara.modulesystem.workman

import appstartup.AppContextHolder
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Where a step of a work runs: the IO threads or the main thread. */
class WorkMode private constructor(@JvmField val executor: Executor) {
    companion object {
        private val io = WorkMode(Executors.newCachedThreadPool())
        private val ui = WorkMode { AppContextHolder.getInstance().mainHandler.post(it) }

        @JvmStatic fun IO() = io

        @JvmStatic fun UI() = ui
    }
}
