/*
 * An exception carrying a numeric error code with its message.
 */
package app.net.error

class RequestException(
    val errorCode: Int, message: String
) : Exception(message)
