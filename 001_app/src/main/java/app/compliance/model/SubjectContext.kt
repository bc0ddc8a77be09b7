/*
 * Holds the subject's optional home country, which is null when unknown.
 */
package app.compliance.model

data class SubjectContext(val homeCountry: String? = null)
