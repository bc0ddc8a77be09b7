/*
 * Immutable pair of float x and y, both fixed at construction.
 */
package ad;

public class Offset {
  public final float x;
  public final float y;

  public Offset(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
