/*
 * Turns ad unit visibility events into load's lambdas: shown calls onFail, hidden calls onLoad.
 */
package app.injection.activity

import ads.callback.AdUnitListener
import com.ixtenix.inventory.api.core.AdUnits

class MrecLoadCallback(
    private val onLoad: () -> Unit,
    private val onFail: () -> Unit
) : AdUnitListener {
    override fun onAdUnitShown(adUnits: AdUnits) = onFail()
    override fun onAdUnitHidden(adUnits: AdUnits) = onLoad()
}
