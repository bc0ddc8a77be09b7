/*
 * Plain holder for one game entry's id and title, both public strings.
 */
package app.ixbenia.config2;

public class GameItem {
    public String id;
    public String title;
}
