/*
 * Adapts a flow of SKU states to a flow of booleans: collect wraps the downstream collector in
 * IsPurchasedCollector, which passes each converted state on as it arrives.
 */
package billing.source

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits whether each upstream SKU state is purchased and acknowledged
internal class IsPurchasedFlow(private val upstream: Flow<SkuState>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(IsPurchasedCollector(collector))
    }
}
internal class IsPurchasedCollector(private val downstream: FlowCollector<Boolean>): FlowCollector<SkuState> {
    override suspend fun emit(value: SkuState) {
        // Any other state, including purchased but not yet acknowledged, gives false.
        downstream.emit(value == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
    }
}
