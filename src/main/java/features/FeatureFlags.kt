package features

/** Switches of the app's optional parts. */
object FeatureFlags {
    /** The DIY editor offers a key-effect tab between the font and sound tabs. */
    fun useEffectTab() = true
}
