/*
 * Dagger factory that builds the loader by combining a coroutine scope and a coroutine dispatcher,
 * both supplied by providers.
 */
package ad.fill;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class LoaderProvider implements dagger.internal.Factory {
	public final Provider<CoroutineScope> scheduler;
	public final Provider<CoroutineDispatcher> executor;

	public LoaderProvider(Provider<CoroutineScope> scheduler, Provider<CoroutineDispatcher> executor) {
		this.scheduler = scheduler;
		this.executor = executor;
	}

	@Override
	public Object get() {
		// Each call asks both providers again and creates a new SequentialDispatcher, so instances
		// are never shared through this factory.
		return new SequentialDispatcher(scheduler.get(), executor.get());
	}
}
