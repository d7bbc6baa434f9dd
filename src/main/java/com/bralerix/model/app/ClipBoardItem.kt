/*
 * A clipboard entry whose pin flag and timestamp can change after creation; an entry with null or
 * empty content reports itself invalid.
 */
package com.bralerix.model.app

/** A copied text of the clipboard history. Pinned items sort first, then the newest. */
class ClipBoardItem(private var content: String? = null, private var timestamp: Long = 0, private var top: Boolean = false) :
    Comparable<ClipBoardItem> {
    fun getContent() = content

    fun isTop() = top

    fun setTop(top: Boolean) {
        this.top = top
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun isValid() = !content.isNullOrEmpty()

    /**
     * Timestamps compare in reverse, so among equally pinned items a timestamp of 9 sorts before
     * 5.
     */
    override fun compareTo(other: ClipBoardItem) =
        if (top != other.top) (if (top) -1 else 1) else other.timestamp.compareTo(timestamp)
}
