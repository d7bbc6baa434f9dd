/*
 * Turns the Play Billing client's callbacks and query results into per-SKU state and details flows
 * that callers observe. An OK setup result launches addSkusContinuation. Purchase updates from the
 * client and calls to refreshPurchases both go through processPurchaseList. It marks known SKUs
 * and checks the signatures of completed purchases against publicKey. It then either consumes a
 * purchase (when it holds a SKU in skuSet) or hands it to processChildPurchaseContinuation.
 * Details are queried when a details flow gains its first subscriber, and results land in
 * onSkuDetailsResponse. A SKU needs its flows created through ensureSkuDetailsFlow or
 * ensureSkuStateFlow first; results for other SKUs are logged as unknown and dropped.
 */
package com.kk.subscribe.sdk

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import billing.source.BillingHolder
import billing.source.BooleanHolder
import billing.source.addSkusContinuation
import billing.source.processChildPurchaseContinuation
import billing.source.PurchaseSignatureVerifier
import billing.source.SkuBuyStatus
import billing.source.SkuState

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Registers itself as both the purchases listener and the connection state listener of the client
 * it builds, so all client callbacks arrive in this class.
 */
class BillingDataSource(
    private val application: Application,
    private val scope: CoroutineScope,
    private val publicKey: String,
) : PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * querySkuDetails asks for these SKUs under the "inapp" and "subs" types. refreshPurchases
     * resets to unpurchased any of them that are missing from the returned purchases.
     */
    val inAppSkus = ArrayList<String>()
    val subsSkus = ArrayList<String>()
    /**
     * A verified purchase that contains any SKU in this set is consumed and announced on events,
     * instead of being passed to processChildPurchaseContinuation.
     */
    val skuSet: MutableSet<String> = HashSet()
    /**
     * Created on demand by ensureSkuStateFlow; setSkuState is a no-op for SKUs without an entry
     * here.
     */
    private val skuStateFlows: MutableMap<String, MutableStateFlow<SkuState>> = HashMap()
    /**
     * Each entry starts at null and is filled only by onSkuDetailsResponse, and only for SKUs that
     * already have an entry.
     */
    internal val skuDetailsFlows: MutableMap<String, MutableStateFlow<SkuDetails?>> = HashMap()
    /**
     * Changed in the shown code only through updateBuyStatus, which onPurchasesUpdated calls with
     * SKU_BUY_FAIL on any non-OK result.
     */
    internal val skuBuyState: MutableStateFlow<SkuBuyStatus> = MutableStateFlow(SkuBuyStatus.SKU_BUY_INITIAL)
    val isBillingFlowInProgress = MutableStateFlow(false)
    private val refreshState = MutableStateFlow(0)
    /**
     * Holds purchases whose consume call is still outstanding, so processing the same purchase
     * again skips a duplicate consume.
     */
    private val consumingPurchases: MutableSet<Purchase> = HashSet()
    /**
     * Receives the SKU list of each consumed purchase; the one-slot extra buffer lets an emission
     * complete without waiting for a slow collector.
     */
    internal val events = MutableSharedFlow<List<String>>(extraBufferCapacity = 1)
    /**
     * Has no buffer, so emit suspends until subscribers take the value; consumePurchase emits from
     * a separately launched coroutine for that reason.
     */
    internal val skuEvents = MutableSharedFlow<List<String>>()
    private val refreshing = MutableStateFlow(false)

    private var skuDetailsTimeout: Long = 15000 // 15 seconds
    /**
     * onSkuDetailsResponse sets this to elapsedRealtime after an OK response, and back to this
     * starting value after a failed one.
     */
    internal var lastSkuDetailsTime = -14400000L // -4 hours in millis

    lateinit var billingClient: BillingClient
    private val purchaseList = ArrayList<Purchase>()

    companion object {
        private const val TAG = "Billing/DataSource"

        val mainHandler: Handler = Handler(Looper.getMainLooper())
    }

    init {
        // enablePendingPurchases lets the client deliver PENDING purchases, which
        // setSkuStateFromPurchase maps to SKU_STATE_PENDING.
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any response code other than OK does nothing here, so addSkusContinuation is not
        // launched.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) scope.launch { addSkusContinuation() }
    }

    override fun onBillingServiceDisconnected() {}

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // The purchase flow has ended whatever the result, so the flag is cleared before
        // branching.
        isBillingFlowInProgress.value = false
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // A null skusToUpdate means SKUs absent from this update keep their current state;
            // only refreshPurchases resets absent SKUs.
            processPurchaseList(purchases, null)
        } else {
            // Every non-OK code is treated as a failed buy, including a user cancel.
            updateBuyStatus(SkuBuyStatus.SKU_BUY_FAIL)
        }
    }

    /**
     * 消耗指定的购买，成功后将其中的SKU状态设为未购买。
     */
    internal suspend fun consumePurchase(purchase: Purchase) {
        if (BillingHolder.debugLogging) {
            Log.d(TAG, "consumePurchase: purchase = $purchase")
        }
        // 同一笔购买正在消耗时不再重复处理
        if (consumingPurchases.contains(purchase)) {
            return
        }
        // The purchase is marked before the suspending consume call and unmarked after it returns,
        // whatever the result, so a failed consume can be attempted again later.
        consumingPurchases.add(purchase)
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        val consumePurchaseResult = billingClient.consumePurchase(consumeParams)
        consumingPurchases.remove(purchase)
        val billingResult = consumePurchaseResult.billingResult
        if (BillingHolder.debugLogging) {
            Log.d(TAG, "consumePurchase: result code = ${billingResult.responseCode} , message = ${billingResult.debugMessage}")
        }
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Launched separately so this method does not wait on skuEvents collectors before
            // updating the SKU states.
            scope.launch {
                skuEvents.emit(purchase.skus)
            }
            // After a successful consume, every SKU of the purchase shows as not owned again.
            for (sku in purchase.skus) {
                setSkuState(sku, SkuState.SKU_STATE_UN_PURCHASED)
            }
        }
    }

    /**
     * 查询此应用的已购买的SKU。
     */
    internal suspend fun refreshPurchases(): Boolean {
        if (BillingHolder.debugLogging) {
            Log.d(TAG, "refreshPurchases: begin Refreshing purchases.")
        }
        // The in-app and subscription queries run one after the other; a failure in one is only
        // logged and does not stop the other.
        val inAppResult = billingClient.queryPurchasesAsync("inapp")
        val inAppBillingResult = inAppResult.billingResult
        if (inAppBillingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            if (BillingHolder.debugLogging) {
                Log.e(TAG, "refreshPurchases: Problem getting purchases: ${inAppBillingResult.debugMessage}")
            }
        } else {
            // Example: inAppSkus = [a, b] and the result holds only a purchase of a, so b is set
            // to SKU_STATE_UN_PURCHASED.
            processPurchaseList(inAppResult.purchasesList, inAppSkus)
        }
        val subsResult = billingClient.queryPurchasesAsync("subs")
        val subsBillingResult = subsResult.billingResult
        if (subsBillingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            if (BillingHolder.debugLogging) {
                Log.e(TAG, "refreshPurchases: Problem getting subscriptions: ${subsBillingResult.debugMessage}")
            }
        } else {
            processPurchaseList(subsResult.purchasesList, subsSkus)
        }
        if (BillingHolder.debugLogging) {
            Log.d(TAG, "refreshPurchases: Refreshing purchases finished.")
        }
        // Returns true even when both queries failed.
        return true
    }

    /**
     * 确保给定SKU的详情StateFlow存在；有订阅者时查询SKU详情。
     */
    fun ensureSkuDetailsFlow(sku: String) {
        // The flow and its subscriber watcher are created only the first time for each SKU, so the
        // watcher is launched once.
        if (skuDetailsFlows[sku] == null) {
            // 创建状态流.
            skuDetailsFlows[sku] = MutableStateFlow<SkuDetails?>(null)
                .also {
                    // Mapping the count to a flag and dropping repeats runs a query only when the
                    // count rises from zero. Example: counts 0, 1, 2, 0, 1 give two queries.
                    it.subscriptionCount
                        .map { count -> count > 0 } // map count into active/inactive flag
                        .distinctUntilChanged() // configure an operator to prevent duplicates
                        .onEach { isActive ->
                            if (isActive) {
                                // Queries every registered SKU of both types, not only this one.
                                querySkuDetails()
                            }
                        }
                        .launchIn(scope)
                }
            if (BillingHolder.debugLogging) {
                Log.v(TAG, "ensureSkuDetailsFlow: sku = $sku , create detailStateFlow")
            }
        }
        // Every details flow is paired with a state flow for the same SKU.
        ensureSkuStateFlow(sku)
    }

    /**
     * 确保返回给定SKU的状态流。
     */
    internal fun ensureSkuStateFlow(sku: String): Flow<SkuState> {
        // Repeated calls return the same flow; a new one starts as unpurchased.
        val existing = skuStateFlows[sku]
        if (existing != null) return existing
        val new = MutableStateFlow(SkuState.SKU_STATE_UN_PURCHASED)
        skuStateFlows[sku] = new
        if (BillingHolder.debugLogging) {
            Log.v(TAG, "ensureSkuStateFlow: sku = $sku , create stateFlow")
        }
        return new
    }

    /**
     * 查询应用内商品和订阅的SKU详情。
     */
    internal suspend fun querySkuDetails() {
        // A type whose list is empty is skipped, so no request is sent for it.
        if (inAppSkus.isNotEmpty()) {
            if (BillingHolder.debugLogging) {
                Log.d(TAG, "querySkuDetails inapp: $inAppSkus")
            }
            // The list is copied, so the request holds the SKUs as they are at this moment.
            val skuDetailsResult = billingClient.querySkuDetails(SkuDetailsParams.newBuilder().setType("inapp").setSkusList(ArrayList(inAppSkus)).build())
            onSkuDetailsResponse(skuDetailsResult.billingResult, skuDetailsResult.skuDetailsList)
        }

        if (subsSkus.isNotEmpty()) {
            if (BillingHolder.debugLogging) {
                Log.d(TAG, "querySkuDetails subs: $subsSkus")
            }
            val skuDetailsResult = billingClient.querySkuDetails(SkuDetailsParams.newBuilder().setType("subs").setSkusList(ArrayList(subsSkus)).build())
            onSkuDetailsResponse(skuDetailsResult.billingResult, skuDetailsResult.skuDetailsList)
        }
    }

    /**
     * 处理SKU详情查询结果，并发送到对应的详情流。
     */
    private fun onSkuDetailsResponse(billingResult: BillingResult, skuList: List<SkuDetails>?) {
        val responseCode = billingResult.responseCode
        if (BillingHolder.debugLogging) {
            Log.d(TAG, "onSkuDetailsResponse: responseCode = $responseCode , debugMessage = ${billingResult.debugMessage}")
        }
        if (BillingHolder.debugLogging) {
            Log.i(TAG, "onSkuDetailsResponse: skuDetailsList = $skuList")
        }
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // An OK response with no details emits nothing, yet lastSkuDetailsTime below is still
            // updated as a success.
            if (skuList == null || skuList.isEmpty()) {
                if (BillingHolder.debugLogging) {
                    Log.e(TAG, "onSkuDetailsResponse: " + "Found null or empty SkuDetails. " + "Check to see if the SKUs you requested are correctly published " + "in the Google Play Console.")
                }
            } else {
                for (skuDetails in skuList) {
                    val sku: String = skuDetails.sku
                    val detailsMutableFlow = skuDetailsFlows[sku]
                    // tryEmit on a MutableStateFlow always succeeds, so hasEmit is false only when
                    // the SKU has no details flow.
                    val hasEmit = detailsMutableFlow?.tryEmit(skuDetails) ?: false
                    if (BillingHolder.debugLogging) {
                        if (hasEmit) {
                            Log.i(TAG, "skuDetails emit success : $sku")
                        } else {
                            Log.i(TAG, "Unknown sku: $sku")
                        }
                    }
                }
            }
        }
        // A failure restores the starting value instead of keeping the time of an earlier success.
        lastSkuDetailsTime = if (responseCode == BillingClient.BillingResponseCode.OK) {
            SystemClock.elapsedRealtime()
        } else {
            -14400000L
        }
    }

    /**
     * 处理购买列表：更新已知SKU的状态，校验已购买的签名；
     * skusToUpdate 中未出现在购买里的SKU设为未购买。
     */
    private fun processPurchaseList(purchases: List<Purchase>?, skusToUpdate: List<String>?) {
        if (BillingHolder.debugLogging) {
            Log.d(TAG, "processPurchaseList: size = ${purchases?.size} purchases = $purchases, skusToUpdate = $skusToUpdate")
        }
        // Collects the SKUs that appear in purchases and have a state flow; only these are spared
        // from the reset at the end.
        val updatedSkus = HashSet<String>()
        if (null == purchases) {
            if (BillingHolder.debugLogging) {
                Log.d(TAG, "processPurchaseList: Empty purchase list.")
            }
        } else {
            purchases.forEach { purchase ->
                if (BillingHolder.debugLogging) {
                    Log.d(TAG, "executeProcessChildPurchase: purchase = $purchase")
                    Log.d(TAG, "executeProcessChildPurchase: updatedSkus = $updatedSkus")
                }
                // For each SKU in the purchase, look up the corresponding
                // skuState and record the known ones.
                for (sku in purchase.skus) {
                    val skuStateMap = skuStateFlows[sku]
                    if (null == skuStateMap) {
                        if (BillingHolder.debugLogging) {
                            Log.e(TAG, "executeProcessChildPurchase() : Unknown SKU $sku . Check to make sure SKU matches SKUS in the Play developer console.")
                        }
                    } else {
                        updatedSkus.add(sku)
                    }
                }
                // Only PURCHASED purchases have their signature checked; pending and other states
                // set their SKU state directly.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // Check the validity of the purchase signature first.
                    val signedData = purchase.originalJson
                    val signature = purchase.signature
                    var isValidPurchase = false
                    // The signed JSON, publicKey and signature must all be non-empty; otherwise
                    // isValidPurchase stays false.
                    if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(signature)) {
                        try {
                            // Any exception from decoding the key or from verifying leaves the
                            // purchase invalid.
                            isValidPurchase = PurchaseSignatureVerifier.verify(
                                PurchaseSignatureVerifier.generatePublicKey(publicKey),
                                signedData,
                                signature
                            )
                        } catch (e: Exception) {
                            if (BillingHolder.debugLogging) {
                                Log.e("Billing/Security", "Error generating PublicKey from encoded key: ${e.message}")
                            }
                        }
                    } else {
                        if (BillingHolder.debugLogging) {
                            Log.w("Billing/Security", "Purchase verification failed: missing data.")
                        }
                    }
                    // An invalid signature leaves the SKU states as they were, and because its
                    // SKUs are already in updatedSkus, the final reset skips them too.
                    if (isValidPurchase) {
                        // The state is set before the launch, so a consumable SKU shows PURCHASED
                        // first and then UN_PURCHASED once consumePurchase succeeds.
                        setSkuStateFromPurchase(purchase)
                        var isConsumable = false
                        // Runs in scope, so processPurchaseList returns without waiting for the
                        // consume or the continuation.
                        scope.launch {
                            // 包含可消耗SKU的购买将被消耗
                            for (sku in purchase.skus) {
                                if (skuSet.contains(sku)) {
                                    isConsumable = true
                                }
                            }
                            // events is emitted after consumePurchase returns, whether or not the
                            // consume succeeded.
                            if (isConsumable) {
                                consumePurchase(purchase)
                                events.emit(purchase.skus)
                            } else {
                                processChildPurchaseContinuation(purchase, BooleanHolder(false))
                            }
                        }
                    } else {
                        if (BillingHolder.debugLogging) {
                            Log.e(TAG, "executeProcessChildPurchase() : Invalid signature. Check to make sure your public key is correct.")
                        }
                    }
                } else {
                    setSkuStateFromPurchase(purchase)
                }
            }
        }
        // Example: skusToUpdate = [a, b, c] and updatedSkus = {a}, so b and c are set to
        // SKU_STATE_UN_PURCHASED.
        if (skusToUpdate != null) {
            skusToUpdate.filter { !updatedSkus.contains(it)}.forEach { sku ->
                setSkuState(sku, SkuState.SKU_STATE_UN_PURCHASED)
            }
        }
    }


    fun updateBuyStatus(newBuyState: SkuBuyStatus) {
        // Assigning the same status again does not notify StateFlow collectors, because StateFlow
        // skips equal values.
        skuBuyState.value = newBuyState
        if (BillingHolder.debugLogging) {
            Log.i(TAG, "setSkuBuyProcess: hasEmit = true , newBuyState = $newBuyState")
        }
    }

    /**
     * 调用此方法以设置指定sku的状态.
     */
    internal fun setSkuState(sku: String, newSkuState: SkuState) {
        val skuStateMutableFlow = skuStateFlows[sku]
        // A SKU with no state flow is a no-op; for an existing flow, tryEmit always succeeds.
        val hasEmit = skuStateMutableFlow?.tryEmit(newSkuState) ?: false
        if (BillingHolder.debugLogging) {
            Log.i(TAG, "setSkuState: hasEmit = $hasEmit , sku = $sku , newSkuState = $newSkuState", )
        }

    }

    /**
     * 根据购买状态设置其中各SKU的状态。
     */
    private fun setSkuStateFromPurchase(purchase: Purchase) {
        val purchaseState = purchase.purchaseState
        if (BillingHolder.debugLogging) {
            Log.d(TAG, "setSkuStateFromPurchase: purchase = $purchase")
            Log.d(TAG, "setSkuStateFromPurchase: purchaseState: $purchaseState")
        }
        // Every SKU in the purchase receives the same state, which is derived from the single
        // purchase state.
        purchase.skus.forEach { sku ->
            when (purchaseState) {
                Purchase.PurchaseState.PENDING -> {
                    setSkuState(sku, SkuState.SKU_STATE_PENDING)
                }

                Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                    setSkuState(sku, SkuState.SKU_STATE_UN_PURCHASED)
                }

                Purchase.PurchaseState.PURCHASED -> {
                    val isAcknowledged = purchase.isAcknowledged
                    // Example: a PURCHASED purchase with isAcknowledged false gives
                    // SKU_STATE_PURCHASED; once acknowledged, it gives
                    // SKU_STATE_PURCHASED_AND_ACKNOWLEDGED.
                    if (isAcknowledged) {
                        setSkuState(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
                    } else {
                        setSkuState(sku, SkuState.SKU_STATE_PURCHASED)
                    }
                }
                else -> {
                    // Any state code not listed above is treated as not owned.
                    setSkuState(sku, SkuState.SKU_STATE_UN_PURCHASED)
                    if (BillingHolder.debugLogging) {
                        Log.d(TAG, "setSkuStateFromPurchase: Purchase in unknown state: $sku")
                    }
                }
            }
        }
    }
}
