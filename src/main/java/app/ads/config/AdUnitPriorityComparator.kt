/*
 * Orders ad units by descending priority, highest first.
 */
package app.ads.config

import com.kk.adpack.config.AdUnit
import java.util.Comparator

class AdUnitPriorityComparator : Comparator<AdUnit> {
	override fun compare(o1: AdUnit, o2: AdUnit): Int {
		return compareValues(o2.priority, o1.priority)
	}
}
