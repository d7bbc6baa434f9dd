/*
 * Shows one store sound and routes all of its buttons to a single shared click handler.
 */
package com.bralerix.sound.ui

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import click.SharedClickListener
import com.ikeyboard.theme.pink.love.R
import com.zalrara.kikaguide.moduleBussiness.sound.model.Sound
import zk.SoundDetailViewModel

/** A store sound's page: close, download, apply, play and share, each handled by SharedClickListener case 6. */
class SoundDetailActivity : AppCompatActivity() {
    val viewModel: SoundDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sound_detail)
        // Null when the intent has no sound extra; the view model then holds null.
        viewModel.sound = intent.getSerializableExtra("sound") as Sound?
        val click = SharedClickListener(this, 6)
        // One listener instance is shared by all five views.
        for (id in intArrayOf(R.id.ivClose, R.id.ivSoundPlay, R.id.ivShare, R.id.tvDownload, R.id.tvApply)) {
            findViewById<View>(id)!!.setOnClickListener(click)
        }
    }
}
