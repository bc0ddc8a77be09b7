/*
 * Empty object with no members, holding no state or behavior.
 */
package felis.util

object SignatureUtilsHolder
