/*
 * Display state for DisplayAdResult items, built on a DisplayResultFactory.
 */
package app.ads.navidad.display

import navidad.mediation.control.AdDisplayStateBase

class DisplayStateHolder(adStorageController: DisplayResultFactory) :
    AdDisplayStateBase<DisplayAdResult>(adStorageController)
