/*
 * Empty class with no fields, constructors or methods declared.
 */
package app.di;

public class AppModule {
}
