/*
 * Base for events that carry a name and an optional parameter map.
 */
package analytics.event.type

open class NamedEvent(var name: String, var params: Map<String, Any>?)
