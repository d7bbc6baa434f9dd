/*
 * Holds the four auto-wallpaper trigger settings with copy and compare helpers, and builds the
 * picker options; a time name of Off is the default.
 */
package com.bralerix.selledor.data

/** When the auto wallpaper changes: on phone unlock, on double tap, every interval or at a time of day. */
class SelleDorSetting {
    var phoneUnlockEnable = true
    var doubleTapEnable = false
    var intervalName = DEFAULT_TIME_NAME
    var specificName = DEFAULT_TIME_NAME

    /**
     * Copies every field, so afterwards isChange against other is false.
     */
    fun update(other: SelleDorSetting) {
        phoneUnlockEnable = other.phoneUnlockEnable
        doubleTapEnable = other.doubleTapEnable
        intervalName = other.intervalName
        specificName = other.specificName
    }

    /**
     * True when any of the four fields differs.
     */
    fun isChange(other: SelleDorSetting): Boolean =
        phoneUnlockEnable != other.phoneUnlockEnable || doubleTapEnable != other.doubleTapEnable ||
            intervalName != other.intervalName || specificName != other.specificName

    companion object {
        const val DEFAULT_TIME_NAME = "Off"

        fun intervalItems(): List<SelleDorIntervalTimeItem> =
            listOf(DEFAULT_TIME_NAME to 0, "15 min" to 15, "30 min" to 30, "1 h" to 60, "3 h" to 180, "6 h" to 360,
                "12 h" to 720, "24 h" to 1440).map { SelleDorIntervalTimeItem(it.first, it.second * 60_000L) }

        fun specificItems(): List<SelleDorSpecificTimeItem> =
            listOf(DEFAULT_TIME_NAME, "07:00", "08:00", "09:00", "12:00", "18:00", "21:00", "22:00")
                .map { SelleDorSpecificTimeItem(it) }
    }
}
