/*
 * Combines the adapter proxy provider role with loading from an Android Context.
 */
package inventory.networking

import android.content.Context
import app.ads.api.adapter.AdapterProxyProvider
import app.loader.Loadable

interface InventoryHost : AdapterProxyProvider, Loadable<Context>
