/*
 * Creates the receipt verification API from the injected Retrofit instance. Each get call builds a
 * new proxy through Retrofit.create.
 */
package j.j.c.e.b.di

import app.util2.DelayUtil
import billing.receipt.api.ReceiptApi
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit

class VerificationApiProvider(private val retrofitProvider: Provider<Retrofit>) : Factory<ReceiptApi> {
    override fun get(): ReceiptApi {
        val retrofit = retrofitProvider.get()
        @Suppress("UNUSED_VARIABLE")
        val instance = PurchaseDaoHolder.Companion
        return retrofit.create(ReceiptApi::class.java).also { DelayUtil.checkNotNull(it) }
    }
}
