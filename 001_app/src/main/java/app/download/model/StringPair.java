/*
 * Holds two strings as a serializable pair with public mutable fields and no checks.
 */
package app.download.model;

import java.io.Serializable;

public class StringPair implements Serializable {
    public String first;
    public String second;
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
