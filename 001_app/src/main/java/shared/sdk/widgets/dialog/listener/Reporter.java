package shared.sdk.widgets.dialog.listener;

/**
 * The owner that the native dialogs report to (the engine helper).
 */
public interface Reporter {
}
