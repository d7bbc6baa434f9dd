/*
 * Maps integer ad format codes to display names. validFormats lists the accepted codes, which
 * leave out 4 and 6 even though formatName names them.
 */
package ads.format

@Retention(AnnotationRetention.SOURCE)
annotation class AdFormat {
    companion object {
        val validFormats = listOf(
            0,
            1,
            2,
            3,
            5,
        )

        fun formatName(@AdFormat format: Int): String {
            // Any code outside 0 to 6, such as -1 or 7, returns "Unknown Format".
            return when (format) {
                0 -> "INTERSTITIAL"
                1 -> "REWARDED_VIDEO"
                2 -> "APP_OPEN"
                3 -> "REWARDED_INTERSTITIAL"
                4 -> "NATIVE"
                5 -> "NATIVE_INTER"
                6 -> "BANNER"
                else -> "Unknown Format"
            }
        }
    }
}
