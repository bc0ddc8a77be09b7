/*
 * Marker interface whose companion object, named Holder, declares no members.
 */
package app.ui.holder

interface SingletonHolder {
  companion object Holder
}
