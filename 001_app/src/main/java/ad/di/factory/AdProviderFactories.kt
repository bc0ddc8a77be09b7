/*
 * Top-level providers returning a fresh AdapterListBuilder or AdLoadScheduler on every call.
 */
package ad.di.factory

import adapter.filter.AdLoadScheduler
import adapter.filter.AdapterListBuilder

fun provideAdapterListBuilder(): AdapterListBuilder = AdapterListBuilder()

fun provideAdLoadScheduler(): AdLoadScheduler = AdLoadScheduler()
