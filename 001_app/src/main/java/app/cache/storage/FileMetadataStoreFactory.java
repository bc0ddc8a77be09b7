/*
 * Creates a FileMetadataStore per get call. The File provider is passed on as a dagger.Lazy rather than a
 * resolved File, while the CoroutineDispatcher is resolved immediately.
 */
package app.cache.storage;

import java.io.File;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FileMetadataStoreFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<File>	fileProvider;
	public final javax.inject.Provider<CoroutineDispatcher>		schedulerProvider;

	public FileMetadataStoreFactory(javax.inject.Provider<File> fileProvider,
							javax.inject.Provider<CoroutineDispatcher> schedulerProvider) {

		this.fileProvider = fileProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public Object get() {
		final dagger.Lazy fileProvider = dagger.internal.DoubleCheck.lazy(this.fileProvider);
		final CoroutineDispatcher scheduler = this.schedulerProvider.get();

		return new FileMetadataStore(fileProvider, scheduler);
	}
}
