package app.billing.provider;

import app.billing.purchase.verification.VerificationApi;
import app.version.CoroutineUtils;

import o.w.d.k_2;

import t.c0;

public final class VerificationApiFactory implements m.b.c {
    public final n.a.a_2<c0> retrofitProvider;

    public VerificationApiFactory(n.a.a_2<c0> retrofit) {
      this.retrofitProvider = retrofit;
    }

    @Override
    public Object get() {
      c0 retrofit = this.retrofitProvider.get();
      PurchaseProviderHolder.Instance instance = PurchaseProviderHolder.instance;
      k_2.e(retrofit, "retrofit");
      // Nothing is cached here. Each get() asks the client again, and the cast throws if something
      // other than a VerificationApi comes back.
      Object create = retrofit.b(VerificationApi.class);
      k_2.d(create, "retrofit.create(VerificationApi::class.java)");
      VerificationApi verificationApi = (VerificationApi) create;
      CoroutineUtils.checkFromProvides(verificationApi);
      return verificationApi;
    }
}
