/*
 * Metadata update that removes the head of the pending refresh reasons, which must not be empty.
 */
package app.network2

import app.remote.config.model.ConfigEvents

internal class RemoveFirstReasonLambda : Function1<MutableList<ConfigEvents>, Unit> {

    override fun invoke(list: MutableList<ConfigEvents>) {
        list.removeFirst()
    }

    companion object {
        val instance = RemoveFirstReasonLambda()
    }
}
