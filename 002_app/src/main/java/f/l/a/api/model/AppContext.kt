/*
 * Four strings describing the app's OS, language, store and id.
 */
package f.l.a.api.model

data class AppContext(val osVersion: String, val appLanguage: String, val appStore: String, val appId: String)
