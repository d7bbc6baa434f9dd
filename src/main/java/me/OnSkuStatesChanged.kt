/*
 * Writes each purchase state to subscribed with setValue, so it must be invoked on the main
 * thread.
 */
package me

// Tells the subscribe page whether one of its products is now purchased.
class OnSkuStatesChanged(private val viewModel: SubscribeViewModel) : suspend (Boolean) -> Unit {
    override suspend fun invoke(purchased: Boolean) {
        viewModel.subscribed.value = purchased
    }
}
