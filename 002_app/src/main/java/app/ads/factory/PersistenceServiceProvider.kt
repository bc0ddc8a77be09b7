package app.ads.factory

import app.navidad.persistence.PersistenceService
import dagger.internal.Factory
import java.util.ServiceLoader

/**
 * Provider for the persistence service.
 *
 * Loads the available implementations and prefers one whose class name
 * contains "Debug", falling back to the first one.
 */
class PersistenceServiceProvider : Factory<PersistenceService> {
    object PersistenceServiceProviderInstance {
        /**
         * One shared provider instance. The load in get() still runs on every call.
         */
        val INSTANCE = PersistenceServiceProvider()
    }

    override fun get(): PersistenceService {
        // A new ServiceLoader on each call creates fresh implementation instances.
        val implementations = ServiceLoader.load(PersistenceService::class.java, PersistenceService::class.java.classLoader)
            .iterator().asSequence().toList()
        val preferFake = implementations.firstOrNull { it.javaClass.name.contains("Debug") }
        // first() throws NoSuchElementException when no implementation is registered.
        val chosen = preferFake ?: implementations.first()
        return chosen
    }
}
