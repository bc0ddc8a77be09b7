/*
 * Runs the view model's toggleDefaultOrTTFTVAds from a suspend context.
 */
package app.navidad.viewmodel

suspend fun NavidadDebugViewModel.toggleTtftvCoroutine() {
    toggleDefaultOrTTFTVAds()
}
