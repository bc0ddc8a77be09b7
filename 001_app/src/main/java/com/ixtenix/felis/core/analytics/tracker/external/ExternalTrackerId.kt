package com.ixtenix.felis.core.analytics.tracker.external

/**
 * Outside analytics SDKs; the name is the vendor name that compliance checks use.
 */
enum class ExternalTrackerId { AppsFlyer, Firebase }
