/*
 * Holds the lazily provided JSON converter used to parse legacy event strings.
 */
package app.analytics

import app.networking.JsonConverter

class LegacyEventMapper(val jsonParser: dagger.Lazy<JsonConverter>)
