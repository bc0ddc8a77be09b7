package app.di

/**
 * The marker the holder providers check (InjectionHelper.INSTANCE) before they hand out their instance.
 */
object InjectionHelper
