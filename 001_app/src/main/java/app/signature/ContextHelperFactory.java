/*
 * Resolves a Context from its provider and wraps it in a new AndroidSignatureProvider on each get
 * call.
 */
package app.signature;

import android.content.Context;

public final class ContextHelperFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<Context> contextProvider;

	public ContextHelperFactory(javax.inject.Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public Object get() {
		final Context context = this.contextProvider.get();

		return new AndroidSignatureProvider(context);
	}
}
