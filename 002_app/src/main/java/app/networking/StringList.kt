/*
 * A distinct list-of-strings type that StringListJsonAdapter decodes.
 */
package app.networking

public class StringList : ArrayList<String>()
