/*
 * A suspend function object whose invocation awaits the view model's download() and returns once
 * the download finishes.
 */
package zk

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The download button's work on the sound page, run in the view model's scope. */
class SoundDetailLoadAction(private val viewModel: SoundDetailViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.download()
}
