/*
 * Gives access to the ApplicationComponent, the source of the application Context.
 */
package app.di

interface ComponentHolder {
    val component: ApplicationComponent
}
