/*
 * Binds BaseAdSelectorRegistry to MrecAdUnitResult and passes the MREC result factory to the base.
 */
package app.ads.mrec.navidad

import app.ads.sdk.inventory.mediation.display.BaseAdSelectorRegistry

class MrecAdSelectorRegistry(adStorageController: MrecAdUnitResultFactory) :
    BaseAdSelectorRegistry<MrecAdUnitResult>(adStorageController)
