package com.bralerix.data.ai.data

/** What an AI generation is asked for besides the picture. */
class AiRequestData(val type: String, val prompt: String, val style: String)
