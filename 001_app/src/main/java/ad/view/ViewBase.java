package ad.view;

/**
 * Has no fields or methods, so instances carry no state.
 */
public class ViewBase {
}
