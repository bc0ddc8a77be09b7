package ad.renderer;

/**
 * RenderStateTracker forwards every call to its show listeners, even repeats of an event already
 * reported.
 */
public interface RenderEventListener {

	/**
	 * When the renderer has been shown
	 */
	void onShow();

	/**
	 * When the renderer fails to render the content
	 * @param message - error message
	 */
	void onShowFailed(String message);

	/**
	 * When the renderer has been clicked
	 */
	void onClicked();

	/**
	 * When the renderer has been closed.
	 */
	void onClosed();

	/**
	 * When the renderer has completed playing the ad content.
	 */
	void onCompleted();
}
