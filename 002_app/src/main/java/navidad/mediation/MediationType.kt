/*
 * Names mediation types, each with a string key; the one constant declares its own enabled value.
 */
package navidad.mediation

enum class MediationType(val key: String) {
    HYBRID_MEDIATION_01("hybrid_mediation_01") {
        val enabled = true
    };

    companion object
}
