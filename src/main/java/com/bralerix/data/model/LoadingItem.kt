package com.bralerix.data.model

/** The footer of a list while its next page loads. */
object LoadingItem : Item
