package me

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

// True while any of the given SKUs is purchased.
class CombinedSkuStatesFlow(flows: Array<out Flow<Boolean>>) : Flow<Boolean> by combine(*flows, transform = { it.any { purchased -> purchased } })
