/*
 * Empty class with no members; CacheProvider accepts one in its constructor but ignores it.
 */
package ads.cache;

public class CacheHelper {
}
