/*
 * Turns an AdConfig into ad channels by building one ValroViaImpl per valid position with
 * buildPosition, then adding ShareAdChannel aliases for share entries and ChainAdChannel sequences
 * for chain entries. Positions are built first, shares next and chains last, so a share or chain
 * can only reach channels added before it. Invalid positions, shares and chains are skipped, with
 * an error logged when LogConfig.enabled is set.
 */
package app.ads.config

import valrovia.AdChannel
import valrovia.ValroViaImpl
import valrovia.ChainAdChannel
import valrovia.ShareAdChannel
import android.util.Log
import com.kk.adpack.config.AdConfig
import com.kk.adpack.config.AdPosition
import com.kk.adpack.config.AdUnit
import com.kk.adpack.config.BannerExtra
import drawer.FooterDrawer
import ads.format.AdFormat
import loading.LoadStrategyDefaults
import logging.LogConfig
import strategy.CallbackLoadStrategy
import strategy.LoadStrategy
import kotlin.math.max

fun parseAdPositions(config: AdConfig): List<AdChannel> {
	val adPositions = config.adPositions
	if (adPositions == null || adPositions.isEmpty()) {
		return emptyList()
	}

	val scenes = mutableListOf<AdChannel>()
	for (position in adPositions) {
		val scene = position?.let { buildPosition(it) }
		scene?.let { scenes.add(it) }
	}

	config.adShares?.let { adShares ->
		for ((key, value) in adShares) {
			// The lookup runs over channels built so far, so a share may target an earlier share.
			// An unknown target is skipped without a log.
			scenes.find { it.id() == value }?.let {
				scenes.add(ShareAdChannel(key, it, it.isFullscreen()))
			}
		}
	}

	config.adChains?.let { adChains ->
		for ((key, value) in adChains) {
			val distribution = mutableListOf<AdChannel>()
			// Unknown ids are dropped, so a chain of [a, x] where x does not exist becomes a chain
			// of just a.
			for (oid in value) {
				scenes.find { it.id() == oid }?.let { distribution.add(it) }
			}
			if (!distribution.isEmpty()) {
				// Simply check if all items is fullscreen OR none of them is
				val formatFullFlag = distribution.last().isFullscreen()
				if (distribution.all { it.isFullscreen() == formatFullFlag }) {
					scenes.add(ChainAdChannel(key, distribution.map { it.id() }, formatFullFlag))
				} else if (LogConfig.enabled) {
					Log.e(LogConfig.tag, "$key config error: $value should ALL be fullscreen（or opposite）format, skipped")
				}
			} else if (LogConfig.enabled) {
				Log.e(LogConfig.tag, "$key config error: $value not available, skipped")
			}
		}
	}
	return scenes
}

private fun buildPosition(position: AdPosition): AdChannel? {
	val posFormat = position.format
	val posExtra = position.bannerExtra
	// Style defaults to 200 when unset, and every unit of the position gets this style and the
	// position's banner extra.
	val posStyle = position.style ?: 200
	val ads = position.ads

	val unitGroups = mutableListOf<List<AdUnit>>()
	if (ads != null) {
		for (group in ads) {
			val units = mutableListOf<AdUnit>()
			if (group != null) {
				for (unit in group) {
					val adUnit = unit?.let {
						val format = unit.format ?: posFormat
						val source = unit.source
						val priority = unit.priority
						var refill = false
						// A unit is dropped unless it has a non-blank source, a format (its own or
						// the position's), a priority and a non-blank value.
						if (source != null && !source.isBlank() && format != null && priority != null) {
							val value = unit.value
							if (value != null && !value.isBlank()) {
								val extra = posExtra ?: BannerExtra(0, 0)
								// Only refill == 1 turns refill on; null or any other value leaves
								// it false.
								refill = unit.refill?.let { it == 1 } ?: false
								AdUnit(source, format, priority, value, refill, posStyle, extra)
							} else {
								null
							}
						} else {
							null
						}
					}
					adUnit?.let { units.add(it) }
				}
				unitGroups.add(units)
			}
		}
	}

	// Groups whose units were all dropped are removed, so the position survives as long as one
	// group still has units.
	unitGroups.removeAll {
		it.isEmpty()
	}

	val oid = position.oid

	if (oid != null && !oid.isBlank() && unitGroups.isNotEmpty() && !unitGroups.any { it.isEmpty() }) {
		val comparator = AdUnitPriorityComparator()
		// Each group is sorted highest priority first, so priorities 1, 5, 3 become 5, 3, 1.
		val sortedGroups = unitGroups.map {
			it.sortedWith(comparator)
		}

		val strategy = position.loadStrategy
		val timeout = position.timeout
		val loadStrategy: LoadStrategy?
		loadStrategy = if (strategy != null && strategy == 2 && timeout != null && timeout > 0) {
			CallbackLoadStrategy(timeout)
		} else if (strategy != null && strategy == 1) {
			LoadStrategyDefaults.alternate
		} else {
			FooterDrawer.defaultLoadStrategy
		}

		val count = position.count
		// Null, 0 or -3 all give a count of 1.
		val chainedCount = max(count ?: 1, 1)
		// The fullscreen flag comes from the lowest-priority unit of the last group, after
		// sorting.
		val lastFormat = sortedGroups.last().last().format
		val fullFormat = AdFormat.validFormats.contains(lastFormat)
		val refill = position.refill
		val refilled = refill != null && refill == 1
		val scatterLoading = position.scatterLoading
		val isScatterLoading = scatterLoading != null && scatterLoading == 1
		return ValroViaImpl(oid, sortedGroups, refilled, chainedCount, loadStrategy, fullFormat, isScatterLoading)
	}

	if (LogConfig.enabled) {
		Log.e(LogConfig.tag, "$position config error, skipped")
	}
	return null
}
