package app.platform.core.review.di

import android.app.Activity
import android.content.Context
import app.loader.Loadable
import dagger.internal.Factory
import java.util.ServiceLoader
import javax.inject.Provider

/**
 * The store's in-app review flow, a plug-in found through ServiceLoader and loaded with the
 * application context.
 */
interface ReviewLauncher : Loadable<Context> {
    /** Starts the review flow over [activity]; [onDone] runs when it closes. */
    fun attach(activity: Activity, onDone: Runnable?)
}

/**
 * Finds the review plug-in; null when the build ships none (the engine's request is then
 * dropped). Two or more throw.
 */
class ReviewLauncherProvider(private val contextProvider: Provider<Context>) : Factory<ReviewLauncher?> {

    override fun get(): ReviewLauncher? {
        val context = contextProvider.get()
        val found = ServiceLoader.load(ReviewLauncher::class.java, ReviewLauncher::class.java.classLoader)
            .toList()
            .onEach { it.load(context) }
        if (found.size > 1) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '${ReviewLauncher::class.java.name}'")
        }
        return found.singleOrNull()
    }
}
