/*
 * Builds Gson that maps a field like adVersion to the JSON key ad_version.
 */
package app.ads

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

val GsonFactory: () -> Gson = {
    GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()
}
