/*
 * Controls whether onTaskError may fall back to cached data.
 */
package app.cache.client

class RetryOptions {
    var enabled = true
}
