/*
 * Enumerates the consent regulation values, with DEFAULT and NONE next to the named regimes.
 */
package app.consent.regulation

enum class ConsentRegulation {
    DEFAULT,
    CCPA,
    COPPA,
    GDPR,
    LGPD,
    ROTW,
    NONE,
}
