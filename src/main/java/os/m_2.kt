package os

import adlog.AdLog
import logging.LogConfig

object m_2 {
    /** Points the ad log at [tag], on when the ad log is. */
    @JvmStatic
    fun y0(tag: String) {
        LogConfig.tag = tag
        LogConfig.enabled = AdLog.enabled
    }
}
