/*
 * Creates a FileMetadataStore per get call. The File provider is passed on as a k.a rather than a
 * resolved File, while the a0 is resolved immediately.
 */
package app.cache.storage;

import java.io.File;

import n.a.a0;

public final class FileCacheFactory implements k.b.c {
	public final l.a.a<File>	fileProvider;
	public final l.a.a<a0>		schedulerProvider;

	public FileCacheFactory(l.a.a<File> fileProvider,
							l.a.a<a0> schedulerProvider) {

		this.fileProvider = fileProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public Object get() {
		final k.a fileProvider = k.b.b.a(this.fileProvider);
		final a0 scheduler = this.schedulerProvider.get();

		return new FileMetadataStore(fileProvider, scheduler);
	}
}
