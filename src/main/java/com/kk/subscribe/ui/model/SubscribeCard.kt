/*
 * A card picture with its id, and an empty header marker item for the product list.
 */
package com.kk.subscribe.ui.model

import android.graphics.drawable.Drawable
import com.bralerix.data.model.Item

class SubscribeCard(val id: Int, val drawable: Drawable?)

class SubscribeHeader : Item
