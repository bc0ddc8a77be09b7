/*
 * An exception with a message and an optional cause, built with a SendErrorType.
 */
package ad.provider

class SendException : Exception {
    constructor(message: String, type: SendErrorType) : super(message)
    constructor(message: String, type: SendErrorType, cause: Throwable) : super(message, cause)
}
