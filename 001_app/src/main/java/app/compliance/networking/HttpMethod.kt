/*
 * Lists the two HTTP request methods, GET and POST.
 */
package app.compliance.networking

enum class HttpMethod { GET, POST }
