package foryou

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** The "for you" theme list's adapter: its context opens a theme's detail. */
abstract class ForyouAdapter(@JvmField val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
