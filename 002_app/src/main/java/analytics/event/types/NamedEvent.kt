/*
 * An event given by a mutable name and an optional parameter map.
 */
package analytics.event.types

open class NamedEvent(
    var name: String,
    var params: Map<String, Any>?
)
