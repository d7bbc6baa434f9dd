/*
 * Shows recommended themes in a two-column grid. initData asks the view model to load them for the
 * page name in the intent, the themes LiveData feeds the adapter, and a tap goes to the view
 * model's openItem with this activity.
 */
package com.bralerix.ui.themes.download.recommend.theme

import androidx.activity.viewModels
import click.ScreenClickListener
import androidx.recyclerview.widget.GridLayoutManager
import base.BindingActivity
import databinding.ActivityRecommendThemeBinding
import recommendui.RecommendViewModel
import themelist.ThemeAdapter

/** Every theme recommended after a download; a tap opens the theme's detail page. */
class RecommendThemeActivity : BindingActivity<ActivityRecommendThemeBinding>() {
    private val viewModel: RecommendViewModel by viewModels()
    private val adapter = ThemeAdapter { viewModel.openItem(this, it) }

    override fun createBinding() = ActivityRecommendThemeBinding.inflate(layoutInflater)

    override fun initView() {
        binding.rvTheme.layoutManager = GridLayoutManager(this, 2)
        binding.rvTheme.adapter = adapter
        binding.ivBack.setOnClickListener(ScreenClickListener(this, 18))
    }

    override fun observeViewModel() {
        // Each new list replaces the adapter's contents through submitList.
        viewModel.themes.observe(this, adapter::submitList)
    }

    override fun initData() {
        // A missing page name is passed on as empty.
        viewModel.loadData(intent.getStringExtra("key_page_name").orEmpty())
    }
}
