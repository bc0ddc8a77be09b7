package app.version

import java.math.BigDecimal

object CoroutineUtils {
    /**
     * A price as the price list writes it (whole or decimal units, e.g. "6" or "6.50") in micros;
     * a price that is not a number is 0.
     */
    @JvmStatic
    fun parsePriceMicros(price: String): Long =
        (price.trim().toBigDecimalOrNull() ?: BigDecimal.ZERO).movePointRight(6).toLong()
}
