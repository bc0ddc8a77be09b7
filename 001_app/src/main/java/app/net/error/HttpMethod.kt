/*
 * Lists the two request methods, GET and POST.
 */
package app.net.error

enum class HttpMethod {
    GET,
    POST
}
