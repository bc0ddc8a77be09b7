/*
 * Lists the device features that DeviceInfo.hasFeature can answer for.
 */
package app.platform.info

enum class FeatureType { Gyroscope }
