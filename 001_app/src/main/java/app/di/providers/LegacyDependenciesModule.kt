/*
 * An empty class that the legacy provider factories take as a constructor parameter.
 */
package app.di.providers

internal class LegacyDependenciesModule
