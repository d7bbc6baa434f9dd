package com.zalrara.parallax.image.feature.parallax.model

/** A parallax picture handed to ParallaxCallbacks.onImage. */
class ParallaxImage
