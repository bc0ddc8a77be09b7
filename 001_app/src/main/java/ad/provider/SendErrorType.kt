/*
 * Lists the failure categories that SendException's constructors accept.
 */
package ad.provider

enum class SendErrorType {
    ERROR_STATUS_CODE, MAX_RETRIES, OTHER
}
