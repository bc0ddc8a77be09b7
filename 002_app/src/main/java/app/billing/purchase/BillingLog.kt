package app.billing.purchase

import s.b.f_2

/**
 * Package-wide value, visible only inside this module because it is internal.
 */
internal val logger = f_2.a("Billing")
