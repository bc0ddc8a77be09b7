package ad.view;

/**
 * Declares no members, so implementing it adds no required methods.
 */
public interface ViewHost {
}
