package ad.provider

/** The failure RetryHelper.retry ends with: SendException under the name the retry loop uses. */
typealias RetryExhaustedException = SendException

/** The kinds of that failure, under the name the retry loop uses. */
typealias RetryErrorCodes = SendErrorType
