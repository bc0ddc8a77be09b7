/*
 * Builds a new Moshi instance on every get(), using a StringList adapter, a boolean adapter and,
 * at the end, the reflective Kotlin adapter factory.
 */
package app.di.providers

import app.json.StringList
import app.json.StringListAdapter
import com.ixtenix.felis.core.networking.util.BooleanAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.internal.Preconditions
import dagger.internal.Factory

object MoshiProvider : Factory<Moshi> {

    override fun get(): Moshi {
        // Moshi consults adapters added with add before those added with addLast, so the
        // StringList and boolean adapters take precedence over the reflective factory for the
        // types they handle.
        return Moshi.Builder()
            .add(StringList::class.java, StringListAdapter())
            .add(BooleanAdapter())
            // DTOs whose generated adapter is not in the build are read by reflection.
            .addLast(KotlinJsonAdapterFactory())
            .build().also { Preconditions.checkNotNullFromProvides(it) }
    }
}
