package adapter.filter;

/**
 * Request-wide criteria handed to every adapter factory when the adapters of a selection are
 * created; the selection sets none yet.
 */
public class AdRequestParams {
}
