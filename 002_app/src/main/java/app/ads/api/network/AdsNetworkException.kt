/*
 * Exception that exposes an integer errorCode alongside the message passed to Exception.
 */
package app.ads.api.network

class AdsNetworkException(val errorCode: Int, message: String) : Exception(message)
