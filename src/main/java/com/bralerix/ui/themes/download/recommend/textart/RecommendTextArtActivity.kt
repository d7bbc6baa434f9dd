/*
 * Lists the text arts of one group. newIntent passes the group key, initData fetches the group's
 * list from the server away from the main thread, and the adapter shows the list in a vertical
 * column.
 */
package com.bralerix.ui.themes.download.recommend.textart

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import base.BindingActivity
import databinding.ActivityRecommendTextArtBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ServerJson
import recommendui.ResItem
import textartlist.TextArtAdapter

/** Every text art of one group, from the server: the "more" of the download page's text art row. */
class RecommendTextArtActivity : BindingActivity<ActivityRecommendTextArtBinding>() {
    private val adapter = TextArtAdapter {}

    override fun createBinding() = ActivityRecommendTextArtBinding.inflate(layoutInflater)

    override fun initView() {
        binding.rvTextArt.layoutManager = LinearLayoutManager(this)
        binding.rvTextArt.adapter = adapter
    }

    override fun initData() {
        // A missing extra becomes an empty key, and the request is still made.
        val key = intent.getStringExtra(KEY_TEXT_ART).orEmpty()
        lifecycleScope.launch {
            // The request runs on the IO dispatcher, and the result comes back to the main thread
            // before the list is submitted.
            val list = withContext(Dispatchers.IO) { ServerJson.get<Array<ResItem>>("download/textart/$key", Array<ResItem>::class.java) }
            // A failed response arrives as null and shows an empty list instead of an error.
            adapter.submitList(list?.toList().orEmpty())
        }
    }

    companion object {
        private const val KEY_TEXT_ART = "key_text_art"

        fun newIntent(context: Context, key: String) =
            Intent(context, RecommendTextArtActivity::class.java).putExtra(KEY_TEXT_ART, key)
    }
}
