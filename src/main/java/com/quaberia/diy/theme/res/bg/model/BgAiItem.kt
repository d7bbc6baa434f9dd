package com.quaberia.diy.theme.res.bg.model

import com.bralerix.data.ai.data.AiPicToPicFeatureItem
import com.bralerix.data.model.Item

/** The AI entry of the editor's background list: the styles it offers. */
class BgAiItem(val list: List<AiPicToPicFeatureItem> = emptyList()) : Item
