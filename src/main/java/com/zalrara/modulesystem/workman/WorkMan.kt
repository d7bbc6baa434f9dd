/*
 * Chains steps without mutation: next returns a new Work with one more step, and submit runs the
 * steps in order, each on its own mode's executor, feeding each result into the next.
 */
package com.zalrara.modulesystem.workman

import java.util.function.Function

/** Runs a chain of steps, each on its own WorkMode, and hands the last result to a callback. */
class WorkMan private constructor() {
    fun obtain(@Suppress("UNUSED_PARAMETER") input: Class<*>) = Work(emptyList())

    interface WorkSubmitCallback {
        fun done(result: Any?)
    }

    class Work internal constructor(private val steps: List<Pair<WorkMode, Function<Any?, Any?>>>) {
        fun next(mode: WorkMode, step: Function<Any?, Any?>) = Work(steps + (mode to step))

        fun submit(mode: WorkMode, callback: WorkSubmitCallback) = run(0, null, mode, callback)

        private fun run(index: Int, value: Any?, mode: WorkMode, callback: WorkSubmitCallback) {
            // After the last step, or at once with a null value when there are no steps, the
            // callback runs on the submit mode's executor.
            if (index == steps.size) return mode.executor.execute { callback.done(value) }
            val (stepMode, step) = steps[index]
            // A step that throws stops the chain there, so the callback is never called.
            stepMode.executor.execute { run(index + 1, step.apply(value), mode, callback) }
        }
    }

    companion object {
        private val instance = WorkMan()

        @JvmStatic fun getInstance() = instance
    }
}
