/*
 * A concrete ArrayList<String> subtype, the type that StringListAdapter reads into.
 */
package app.json

class StringList : ArrayList<String>()
