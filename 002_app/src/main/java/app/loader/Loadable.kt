/*
 * Contract for objects set up by calling load with a TArg argument.
 */
package app.loader

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface Loadable<TArg> {

    fun load(arg: TArg)
}
