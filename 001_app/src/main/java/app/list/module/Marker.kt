/*
 * Empty type held by Analytics.marker; it declares no members.
 */
package app.list.module

interface Marker
