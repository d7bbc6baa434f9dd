package app.diy.ai.model

import com.bralerix.data.model.Item
import com.quaberia.diy.theme.ai.data.DiyBgAiItem

/** The row of AI backgrounds generated on this visit. */
class AiGroupItem(val items: MutableList<DiyBgAiItem> = mutableListOf()) : Item

/** An AI background picked for the theme; [hasShowPreview] opens the preview with it. */
class AiItemState(val item: DiyBgAiItem, val hasShowPreview: Boolean)
