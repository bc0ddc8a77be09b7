package app.ads.api.network

/**
 * A simplified representation of usual HTTP methods for making network
 * requests.
 */
enum class HttpMethod {
	/**
	 * Only GET and POST exist, so no other verb can be expressed.
	 */
	GET,
	POST;
}
