package analytics.tracker.sender

import app.model.NetworkComponent

/** Puts this raw answer into the core graph's config as a fetch leaves it (the fetched config does not parse in this build). */
fun holdFetchedConfig(raw: String) {
    val config = NetworkComponent.instance.config
    val repository = config.javaClass.getDeclaredField("repository").apply { isAccessible = true }.get(config)
    repository.javaClass.getDeclaredField("rawResponse").apply { isAccessible = true }.set(repository, raw)
}
