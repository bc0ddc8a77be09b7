/*
 * Storage item for one MREC adapter, which may be null.
 */
package app.ads.mrec.navidad

import app.ads.mrec.MrecAdapter
import app.ads.sdk.inventory.mediation.storage.AdStorageItem

class MrecAdUnitResult(adapter: MrecAdapter?) : AdStorageItem<MrecAdapter>(adapter)
