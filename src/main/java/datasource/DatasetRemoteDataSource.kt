/*
 * Reads the ad setup from remote config and parses it into an AdConfig with the shared AdManager
 * Gson instance.
 */
package datasource

import app.ads.AdManager
import com.kk.adpack.config.AdConfig
import remoteconfig.RemoteConfig

object DatasetRemoteDataSource {
    /** The ad config the server sent under "ad_config"; null when none or not valid. */
    fun fetchAdConfig(): AdConfig? = RemoteConfig.getString("ad_config").takeIf { it.isNotBlank() }?.let {
        // runCatching turns any parse failure into null, so malformed JSON never reaches callers.
        runCatching { AdManager.gson.fromJson(it, AdConfig::class.java) }.getOrNull()
    }
}
