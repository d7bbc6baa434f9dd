/*
 * Adapts an Int flow to a Boolean flow: collect wraps the downstream collector in
 * SkuDetailsFlowCollector, which converts each value and forwards it.
 */
package billing.source

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits whether each upstream value is greater than zero
internal class SkuDetailsFlow(private val upstream: Flow<Int>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SkuDetailsFlowCollector(collector))
    }

}
internal class SkuDetailsFlowCollector(private val downstream: FlowCollector<Boolean>):
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // For example, 0 and -3 give false, and 1 gives true.
        downstream.emit(value > 0)
    }

}
