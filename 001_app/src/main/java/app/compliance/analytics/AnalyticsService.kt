/*
 * Marker interface with no members, passed into compliance factories.
 */
package app.compliance.analytics

interface AnalyticsService
