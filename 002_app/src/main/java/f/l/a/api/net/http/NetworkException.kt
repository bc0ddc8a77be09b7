/*
 * An exception that carries a numeric error code along with its message.
 */
package f.l.a.api.net.http

class NetworkException(val errorCode: Int, message: String) : Exception(message)
