package coolfontlist

import recommendui.RecommendAdapter

/** The cool fonts row; each shows its sample text. */
class ZalleRioAdapter : RecommendAdapter()
