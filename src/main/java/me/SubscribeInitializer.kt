/*
 * Sets up the subscription page in one pass on the view model. It publishes the cards, shows a
 * header plus the active products from the product config, and asks billing for SKU details. It
 * then rebuilds the list with prices read from the current detail flows. The purchase state of
 * every configured SKU is wrapped into one flow collected in viewModelScope. Finally it reports a
 * page-show event with the SKUs and prices now in the item list.
 */
package me

import androidx.lifecycle.viewModelScope
import billing.source.IsPurchasedFlow
import com.kk.subscribe.sdk.ProductPrice
import com.kk.subscribe.ui.model.ProductConfig
import com.kk.subscribe.ui.model.SubscribeHeader
import com.bralerix.data.model.Item
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import track.EventTracker
import track.TrackUtils

/**
 * 订阅初始化器
 * 负责整个订阅页面的初始化流程
 */
class SubscribeInitializer(private val viewModel: SubscribeViewModel) {
    suspend fun initSubscribe() {
        // 1. 加载订阅卡片
        val cards = withContext(Dispatchers.Default) { SubscribeCardsLoader(viewModel).getSubscribeCards() }
        viewModel.cards.value = cards

        // 2. 加载预览订阅项
        val previewItems = mutableListOf<Item>()
        previewItems.removeAll { it is SubscribeHeader }
        previewItems.add(0, SubscribeHeader())  // 添加头部

        // 3. 获取产品配置
        val config = SubscribeConfigManager.getProductConfig()
        val configs: List<ProductConfig> = config.subs

        // 4. 确定默认选中的订阅项
        val payItems = mutableListOf<ProductConfig>()
        configs.forEach { productConfig ->
            if (productConfig.isActive) {
                payItems.add(productConfig)
            }
        }
        // Only the first active product is preselected. With no active products nothing is
        // selected and the list holds just the header.
        payItems.getOrNull(0)?.isSelect = true

        // 5. 合并预览项和产品配置
        previewItems.addAll(payItems)
        viewModel.mutableItems.setValue(previewItems)

        // 6. 启动产品价格查询
        viewModel.billingRepository.querySkuDetails(configs.map { it.sku })

            // 7. 收集订阅项和价格信息
        val items = payItems.map { productConfig ->
            val sku = productConfig.sku
            // Prices come from whatever the detail flows hold at this moment, so a SKU whose flow
            // is missing or still null falls back to ProductPrice.EMPTY.
            val details = viewModel.billingRepository.dataSource.skuDetailsFlows[sku]?.value
            val productPrice = if (details != null) {
                ProductPrice(sku).apply {
                    price = details.price
                    priceAmountMicros = details.priceAmountMicros
                    priceCurrencyCode = details.priceCurrencyCode
                    originalPrice = details.originalPrice
                    freeTrialPeriod = details.freeTrialPeriod
                }
            } else {
                ProductPrice.EMPTY
            }
            // copy returns a new ProductConfig carrying the price, and periodDays is then set on
            // that copy.
            productConfig.copy(price = productPrice.price).also {
                it.periodDays = productPrice.periodDay
            }
        }
        
        // 9. 更新UI显示
        (viewModel.items.value as? List<*>)?.let { list ->
            val mutableItems = mutableListOf<Item>()
            // Only a header already in the shown list is kept. If the current items value is not a
            // list, this whole rebuild is skipped and the unpriced list stays.
            val header = list.filterIsInstance<SubscribeHeader>()
            if (header.isNotEmpty()) {
                mutableItems.addAll(header)
            }
            // Selection is set again on the first priced entry because these are new objects from
            // the mapping above.
            items.getOrNull(0)?.isSelect = true
            mutableItems.addAll(items)
            viewModel.mutableItems.setValue(mutableItems)
        }

        // 10. 设置产品订阅状态变化流并开始收集
        val flows = configs.map { productConfig ->
            IsPurchasedFlow(viewModel.billingRepository.dataSource.ensureSkuStateFlow(productConfig.sku))
        }.toTypedArray()
        // One purchase-state flow is built per configured SKU, inactive ones included, and all of
        // them are handed to OnSkuStatesChanged together.
        val skuStates = CombinedSkuStatesFlow(flows)

        // 11. 订阅状态变化处理
        val collector = OnSkuStatesChanged(viewModel)
        // launchIn returns at once. Collection lasts as long as viewModelScope and does not block
        // the rest of this function.
        skuStates.onEach(collector).launchIn(viewModel.viewModelScope)

        // 12. 跟踪订阅页面展示事件
        val productInfo = (viewModel.items.value as? List<*>)?.filterIsInstance<ProductConfig>()
        val trackData = viewModel.trackSpec
        
        // Track data is read back from the displayed items, so it reflects the priced list built
        // above.
        val skuList = productInfo?.map { productConfig -> 
            Pair(productConfig.sku, productConfig.price) 
        } ?: emptyList()
        
        // Nothing is reported when trackSpec is null.
        trackData?.apply {
            // Values are joined with underscores in list order, and a null SKU or price becomes an
            // empty segment. For example, prices "$1" and null give "$1_".
            putExtra("sku", skuList.joinToString("_") { skuInfo -> skuInfo.first ?: "" })
            putExtra("price", skuList.joinToString("_") { skuInfo -> skuInfo.second ?: "" })
            setCostCnt(-1)
            setUnlockType("0")
            EventTracker.report(1, "subscription_page", "show", TrackUtils.buildParams(this))
        }
    }
}
