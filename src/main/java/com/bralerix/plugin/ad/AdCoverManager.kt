/*
 * Counts nested full-screen covers and notifies registered listeners on the first cover and on the
 * last removal.
 */
package com.bralerix.plugin.ad

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Keeps the listeners told when a full-screen ad covers the screen, highest priority first, while their owners live. */
object AdCoverManager {
    interface OnCoverListener {
        fun priority(): Int
        fun onCoverShow()
        fun onCoverHide()
    }

    private val listeners = mutableListOf<OnCoverListener>()
    private var covers = 0

    fun register(owner: LifecycleOwner, listener: OnCoverListener) {
        // The list is re-sorted on every register; the sort is stable, so equal priorities keep
        // their registration order.
        listeners.add(listener)
        listeners.sortByDescending { it.priority() }
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                listeners.remove(listener)
            }
        })
    }

    /** A page covers the screen until its removeCover; listeners hear of the first cover and the last removal. */
    fun addCover() {
        // Iterates over a copy so that a listener may register during a callback.
        if (covers++ == 0) listeners.toList().forEach { it.onCoverShow() }
    }

    fun removeCover() {
        // Extra removals at zero are ignored; after two addCover calls, only the second
        // removeCover fires onCoverHide.
        if (covers > 0 && --covers == 0) listeners.toList().forEach { it.onCoverHide() }
    }
}
