/*
 * Marker interface narrowing DisplayAdapter; StorageAdResult and StorageResultFactory use it as
 * their adapter type.
 */
package app.ads.navidad

import navidad.mediation.adapter.DisplayAdapter

interface NavidAdapter : DisplayAdapter
