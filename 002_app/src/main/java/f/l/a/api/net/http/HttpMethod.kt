/*
 * The two HTTP request methods, GET and POST.
 */
package f.l.a.api.net.http

enum class HttpMethod { GET, POST }
