/*
 * Builds a new RemoteConfigProvider on each get() around the RemoteConfigRepository and a
 * CoroutineScope.
 */
package app.network2;

import com.ixtenix.felis.core.config.RemoteConfigRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class RemoteConfigProviderFactory implements Factory {

    public final Provider<RemoteConfigRepository> repositoryProvider;
    /**
     * Supplies a CoroutineScope, not a dispatcher. It is passed as the second RemoteConfigProvider
     * argument, right after the repository.
     */
    public final Provider<CoroutineScope> dispatcherProvider;

    public RemoteConfigProviderFactory(Provider<RemoteConfigRepository> repositoryProvider, Provider<CoroutineScope> dispatcherProvider) {
        this.repositoryProvider = repositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        return new RemoteConfigProvider(
                repositoryProvider.get(),
                dispatcherProvider.get()
        );
    }
}
