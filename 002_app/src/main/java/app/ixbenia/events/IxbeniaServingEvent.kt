/*
 * ixbenia/serving analytics event: the unit type name fills string slot 1 and the nullable
 * controller name fills slot 5.
 */
package app.ixbenia.events

import analytics.event.AnalyticsEvent

class IxbeniaServingEvent(
    unitTypeName: String,
    controllerName: String?,
) : AnalyticsEvent(
    category = "ixbenia",
    name = "serving",
    stringParameter1 = unitTypeName,
    stringParameter5 = controllerName,
)
