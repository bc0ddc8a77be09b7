package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import kotlin.time.Duration

/**
 * How an ad unit picks the ad to show: the strategy's name (an AdDisplayStrategies constant) and
 * the longest and shortest time between two shows.
 */
data class DisplayStrategy(
    val name: String = AdDisplayStrategies.BEST_RANK.name,
    val maxInterval: Duration? = Duration.ZERO,
    val minInterval: Duration? = Duration.ZERO,
)
