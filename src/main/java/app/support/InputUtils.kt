package app.support

/** Input state shared between the launcher screens. */
object InputUtils {
    /** Set when a splash ad was shown before the home screen, so the next screen it opens knows. */
    var hasShownSplashAd = false
}
