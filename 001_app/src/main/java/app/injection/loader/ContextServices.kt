/*
 * Joins ad adapter creation and Context-based loading into one service contract.
 */
package app.injection.loader

import android.content.Context
import ads.adapter.AdAdapterFactory
import felis.plugin.api.Loadable

interface ContextServices : AdAdapterFactory, Loadable<Context>
