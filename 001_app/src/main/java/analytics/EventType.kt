/*
 * Categories that Analytics.logEvent passes through to each reporter's onEventWithType.
 */
package analytics

enum class EventType { Error, Log, Manual, Navigation, Process, Request, State, User }
