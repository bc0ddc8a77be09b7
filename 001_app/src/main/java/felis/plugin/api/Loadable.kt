/*
 * One-method contract for a component initialised with an argument of type TArg.
 */
package felis.plugin.api

import androidx.annotation.RestrictTo

@RestrictTo(value = [RestrictTo.Scope.LIBRARY_GROUP])
interface Loadable<TArg> {
    fun load(arg: TArg)
}
