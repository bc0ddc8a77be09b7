package app.consent.regulation

/**
 * Outcome of a consent or age-gate check: not answered yet, passed or failed.
 */
enum class ConsentResult {
    UNKNOWN,
    PASSED,
    FAILED,
}
