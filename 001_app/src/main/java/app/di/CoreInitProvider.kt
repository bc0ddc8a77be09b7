package app.di

import com.ixtenix.felis.base.utils.InitContentProvider

/**
 * Builds the core graph and publishes it (NetworkComponent.instance, ServiceLocator.component,
 * CoreComponent.instance) when the process starts: its initOrder puts it before the other init
 * providers, FelisBillingInitProvider among them, which read it before Application.onCreate.
 */
class CoreInitProvider : InitContentProvider({ context -> NetworkComponentImpl.install(context) })
