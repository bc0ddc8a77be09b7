/*
 * Supplies the VerificationApi by having Retrofit create an implementation of that interface from
 * the Retrofit instance it is given.
 */
package app.billing.provider;

import app.billing.purchase.verification.VerificationApi;
import app.version.CoroutineUtils;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;

public final class VerificationApiFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Retrofit> retrofitProvider;

    public VerificationApiFactory(javax.inject.Provider<Retrofit> retrofit) {
      this.retrofitProvider = retrofit;
    }

    @Override
    public Object get() {
      Retrofit retrofit = this.retrofitProvider.get();
      PurchaseProviderHolder.Instance instance = PurchaseProviderHolder.instance;
      Intrinsics.checkNotNullParameter(retrofit, "retrofit");
      // Nothing is cached here, so each get builds a new implementation. Sharing one instance
      // depends on the caller wrapping this factory.
      Object create = retrofit.create(VerificationApi.class);
      Intrinsics.checkNotNullExpressionValue(create, "retrofit.create(VerificationApi::class.java)");
      // The created object is cast to VerificationApi, the interface passed to create.
      VerificationApi verificationApi = (VerificationApi) create;
      CoroutineUtils.checkFromProvides(verificationApi);
      return verificationApi;
    }
}
