package com.bralerix.data.ai.data

/** An AI picture-to-picture style, as the server lists it. */
class AiPicToPicFeatureItem(
    val featureType: String = "",
    val featurePrompt: String? = null,
    val featureStyle: String = "",
    val featureDesc: String = "",
    val featureImage: String? = null,
)
