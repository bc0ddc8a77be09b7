package app.ads.navidad.core

enum class MediationType(@JvmField val mediationId: String) {
    /**
     * isHybrid lives in this constant's own body, so MediationType references cannot reach it.
     */
    HYBRID_MEDIATION_01("hybrid_mediation_01") {
        val isHybrid: Boolean = true
    };

    /** Whether the mediation loads through load sessions (handles); hybrid mediation does. */
    val handlesEnabled: Boolean get() = this == HYBRID_MEDIATION_01

    companion object
}
