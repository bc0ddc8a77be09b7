/*
 * Empty marker interface; SharedPreferencesProvider references its companion object without using
 * it.
 */
package j.j.c.e.b.di

interface PreferencesHolder {
    companion object
}
