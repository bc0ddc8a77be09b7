package app.ads.navidad.core

enum class MediationType(val mediationId: String) {
    /**
     * isHybrid lives in this constant's own body, so MediationType references cannot reach it.
     */
    HYBRID_MEDIATION_01("hybrid_mediation_01") {
        val isHybrid: Boolean = true
    };

    companion object
}
