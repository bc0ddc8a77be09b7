/*
 * Opens the private SharedPreferences file named after the package, the same name Android uses for
 * default preferences. For example, package com.example.app gives com.example.app_preferences.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider

class SharedPreferencesFactory(
    private val contextProvider: Provider<Context>,
) : Factory<SharedPreferences> {

    override fun get(): SharedPreferences {
        val context = contextProvider.get()

        return context
            .getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
            .also { DelayUtil.requireProvided(it) }
    }
}
