package app.di

import android.content.Context
import app.news.view.NewsView
import app.util2.DelayUtil
import dagger.internal.Factory
import java.util.ServiceLoader
import javax.inject.Provider

/**
 * Finds the loading screen plug-in through ServiceLoader, loaded with the context; exactly one must
 * be registered. A new screen on each get(); its only consumer is the memoized EngineHelperFactory.
 */
class LoadingScreenFactory(
    private val contextProvider: Provider<Context>,
) : Factory<NewsView> {

    override fun get(): NewsView {
        val context = contextProvider.get()
        val screens = ServiceLoader.load(NewsView::class.java, NewsView::class.java.classLoader)
            .toList()
            .onEach { it.load(context) }
        check(screens.size <= 1) { "Multiple implementations available when expecting only one for: '${NewsView::class.java.name}'" }
        return DelayUtil.requireProvided(screens.singleOrNull() ?: throw RuntimeException("Unable to load LoadingScreen implementation"))
    }
}
