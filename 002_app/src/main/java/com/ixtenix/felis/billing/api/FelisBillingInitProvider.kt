/*
 * Runs BillingFacade.load at process start through InitContentProvider.
 */
package com.ixtenix.felis.billing.api

import felis.billing.impl.BillingFacade
import com.ixtenix.felis.base.utils.InitContentProvider

class FelisBillingInitProvider : InitContentProvider(BillingFacade::load)
