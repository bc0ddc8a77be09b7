/*
 * Value holder for app and device details passed to compliance setup.
 */
package app.compliance.model

data class AppContext(val osVersion: String, val appLanguage: String, val appStore: String, val appId: String)
