/*
 * Categories for recorded events; the Bugsnag reporter uppercases each name to pick its breadcrumb
 * type.
 */
package app.logging2

enum class LogType {
    Error,
    Log,
    Manual,
    Navigation,
    Process,
    Request,
    State,
    User,
}
