/*
 * An interface with no members, passed through to the reflectively built implementation.
 */
package f.l.a.api.net.analytics

interface AnalyticsService {
}
