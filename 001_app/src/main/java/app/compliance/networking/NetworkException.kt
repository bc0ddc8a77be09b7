package app.compliance.networking

/** Networking error; only the message is kept, the code is not stored. */
class NetworkException(code: Int, message: String) : Exception(message)
