/*
 * Copies the remote config's paid value onto the paid user, unless config updates are ignored or
 * no config is returned.
 */
package app.billing.purchase

class UpdateValueFromConfigAction(private val paidUser: PaidUserImpl) {
    suspend fun run() {
        if (paidUser.ignoreConfigUpdate) {
            return
        }

        val config = paidUser.config.getRemote()

        if (config != null) {
            paidUser.paid = config.paid
        }
    }
}
