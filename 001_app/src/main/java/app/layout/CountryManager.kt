package app.layout

/**
 * Check isAvailable first. Both getCountryCode and getCountryName return null whenever it is
 * false, so callers must handle null.
 */
interface CountryManager {
    /**
     * Returns true if the current country is detected / set and false otherwise.
     *
     * @return true if the current country is detected / set and false otherwise.
     */
    fun isAvailable(): Boolean

    /**
     * Returns the current country code if [isAvailable]
     * returns true or *null* otherwise.
     *
     * @return the current country code or *null*.
     */
    fun getCountryCode(): String?

    /**
     * Returns the current country name if [isAvailable]
     * returns true or *null* otherwise.
     *
     * @return the current country name or *null*.
     */
    fun getCountryName(): String?
}
