/*
 * An optional home country, null by default, passed to setCollectionListener.
 */
package f.l.a.api.model

data class SubjectContext(val homeCountry: String? = null)
