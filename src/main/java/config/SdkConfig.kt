/*
 * Holds one compile-time constant, inlined wherever it is used.
 */
package config

object SdkConfig {
    /** Marks the cache folders that hold SDK files. */
    const val FOLDER_TAG = "kk_sdk"
}
