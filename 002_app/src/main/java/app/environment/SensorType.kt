/*
 * Sensor kinds; only a gyroscope entry is defined.
 */
package app.environment

enum class SensorType {
    Gyroscope
}
