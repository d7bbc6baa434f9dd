/*
 * Builds the fixed list of subscription page cards, each pairing an index with a background
 * drawable resolved through the view model.
 */
package me

import com.ikeyboard.theme.pink.love.R
import com.kk.subscribe.ui.model.SubscribeCard
import ext.ViewModelResources

/**
 * 订阅卡片加载器
 * 负责获取订阅页面的卡片数据
 */
class SubscribeCardsLoader(private val viewModel: SubscribeViewModel) {
    /**
     * Returns a fresh mutable list of twelve cards whose ids run 0 to 11 in order, so card id n
     * uses background n+1: id 0 gets img_vip_bg_1 and id 11 gets img_vip_bg_12. Nothing is cached,
     * so each call resolves all twelve drawables again.
     */
    suspend fun getSubscribeCards(): MutableList<SubscribeCard> {
        return arrayListOf(
            SubscribeCard(0, ViewModelResources.getDrawable(viewModel, R.drawable.img_vip_bg_1)),
            SubscribeCard(1, ViewModelResources.getDrawable(viewModel, R.drawable.img_vip_bg_2)),
            SubscribeCard(2, ViewModelResources.getDrawable(viewModel, R.drawable.img_vip_bg_3)),
            SubscribeCard(3, ViewModelResources.getDrawable(viewModel, R.drawable.img_vip_bg_4)),
            SubscribeCard(4, ViewModelResources.getDrawable(viewModel, R.drawable.img_vip_bg_5)),
            SubscribeCard(5, ViewModelResources.getDrawable(viewModel, R.drawable.img_vip_bg_6)),
            SubscribeCard(6, ViewModelResources.getDrawable(viewModel, R.drawable.img_vip_bg_7)),
            SubscribeCard(7, ViewModelResources.getDrawable(viewModel, R.drawable.img_vip_bg_8)),
            SubscribeCard(8, ViewModelResources.getDrawable(viewModel, R.drawable.img_vip_bg_9)),
            SubscribeCard(9, ViewModelResources.getDrawable(viewModel, R.drawable.img_vip_bg_10)),
            SubscribeCard(10, ViewModelResources.getDrawable(viewModel, R.drawable.img_vip_bg_11)),
            SubscribeCard(11, ViewModelResources.getDrawable(viewModel, R.drawable.img_vip_bg_12))
        )
    }
}
