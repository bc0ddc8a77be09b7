/*
 * Loads one creative's parts: the background image, plus an optional overlay image and an optional
 * video, each through an ImageHandler taken from a shared HandlerRegistry. prepare resets the
 * flags, starts every part and routes each part's callbacks into notifyStart, finishPreparation,
 * failPreparation or cancel. These merge the results into calls on the caller's single Callback.
 * When only the background exists, its outcome is passed straight on. Otherwise the first outcome
 * is only recorded under this object's lock and later outcomes report it, with a stored error
 * taking precedence over cancellation and cancellation over finish.
 */
package promo.creative;

import app.callback.Callback;
import app.io.IoHelper;
import app.text.MessageFormatter;
import app.util.AppUtils;
import app.util2.DebugLog;
import promo.creative.image.HandlerRegistry;
import promo.creative.image.ImageHandler;

public class PromoCreativeHandler {

	public PromoCreativeData data;

	public ImageHandler backgroundImageHandler;	
	public ImageHandler overlayImageHandler;
	public ImageHandler videoHandler;

	/**
	 * cancelled, finished and error are set only by the first part outcome merged after prepare.
	 * Once any of them is set, each later outcome is forwarded to the caller.
	 */
	public boolean isPreparing;
	public boolean startNotified;
	public boolean cancelled;
	public boolean finished;
	public Exception error;

	/**
	 * A background handler is always requested. An overlay handler is requested only when
	 * IoHelper.isNotEmpty accepts the overlay address, and a video handler whenever videoUrl is
	 * non-null. Handlers come from the registry, so creatives sharing an address share one
	 * ImageHandler and its state.
	 */
	public PromoCreativeHandler(PromoCreativeData data, HandlerRegistry registry, String cacheDirPath) {
		AppUtils.checkNotNull(data, "data must not be null");

		this.data = data;
		this.backgroundImageHandler = registry.getHandler(data.backgroundImageUrl, cacheDirPath);

		// Prepare overlay image handler
		if (IoHelper.isNotEmpty(data.overlayImageUrl)) {
			this.overlayImageHandler = registry.getHandler(data.overlayImageUrl, cacheDirPath);
		}

		// Prepare video handler
		if (this.data.videoUrl != null) {
			this.videoHandler = registry.getHandler(data.videoUrl, cacheDirPath);
		}
	}

	/**
	 * A null callback drops the error without recording it. Example with background and overlay:
	 * the overlay fails first and its exception is only stored. The background then fails and sees
	 * the stored error, so the overlay's exception is delivered by this second call.
	 */
	private void failPreparation(Callback callback, Exception exception) {
		if (callback == null)
			return;

		if (!hasOverlayImage() && !hasVideo()) {
			callback.onError(exception);
		} else {
			boolean callError = false;
			synchronized (this) {
				if (!cancelled && !finished && error == null) {
					error = exception;
				} else {
					callError = true;
				}
			}
			if (callError) {
				callback.onError(error != null ? error : exception);
			}
		}
	}

	/**
	 * Example with background and overlay: the first part to finish sets finished and stays
	 * silent, and the second sees finished set and calls onFinish(null). If a failure or
	 * cancellation was recorded first, the later finish reports onError or onCancel instead.
	 */
	private void finishPreparation(Callback callback) {
		if (callback == null)
			return;

		if (!hasOverlayImage() && !hasVideo()) {
			callback.onFinish(null);
		} else {
			boolean callFinish = false;
			synchronized (this) {
				if (!cancelled && !finished && error == null) {
					finished = true;
				} else {
					callFinish = true;
				}
			}
			if (callFinish)
				if (error != null) {
					callback.onError(error);
				} else if (cancelled) {
					callback.onCancel();
				} else {
					callback.onFinish(null);
				}
		}

	}

	/**
	 * Checked in this order: a ready creative cannot be cancelled. Otherwise showErrorOnOverlay
	 * allows it. Otherwise a creative that is done but not ready, meaning some part ended without
	 * data, cannot be cancelled. Otherwise cancelling is allowed only while isPreparing is false.
	 */
	public boolean canCancel(boolean showErrorOnOverlay) {
		synchronized (this) {
			if (isReady()) {
				return false;
			} else if (showErrorOnOverlay) {
				return true;
			} else if (isDone()) {
				return false;
			}

			return !isPreparing;
		}
	}

	/**
	 * Called by callers and by every part callback's onCancel. With extra parts, the first call
	 * just marks cancelled. A later call reports the stored error if there is one, and onCancel
	 * otherwise, even when finished was recorded first.
	 */
	public void cancel(Callback callback) {
		if (callback == null)
			return;

		if (!hasOverlayImage() && !hasVideo()) {
			callback.onCancel();
		} else {
			boolean callCancel = false;
			synchronized (this) {
				if (!cancelled && !finished && error == null) {
					cancelled = true;
				} else {
					callCancel = true;
				}
			}
			if (callCancel)
				if (error != null) {
					callback.onError(error);
				} else {
					callback.onCancel();
				}
		}
	}

	/**
	 * Without an overlay every call reaches onStart, so the background and the video each produce
	 * one. With an overlay, only the first call since prepare reset startNotified gets through.
	 */
	public void notifyStart(Callback callback) {
		if (callback == null)
			return;

		if (!hasOverlayImage()) {
			callback.onStart();
		} else {
			synchronized (this) {
				if (startNotified) {
					return;
				}

				startNotified = true;
			}

			callback.onStart();
		}
	}

	/**
	 * True once the background, and the video and overlay where present, all have isDone set.
	 * ImageHandler.setData sets that flag on success and on failure alike.
	 */
	public boolean isDone() {
		synchronized (this) {
			if (!backgroundImageHandler.isDone || (hasVideo() && !videoHandler.isDone))
				return false;

			if (hasOverlayImage()) {
				return overlayImageHandler.isDone;
			}
			return true;
		}
	}

	/**
	 * Same combination as isDone but using hasData, so it is true only when every present part
	 * holds non-null bytes.
	 */
	public boolean isReady() {
		synchronized (this) {
			if (!backgroundImageHandler.hasData() || (hasVideo() && !videoHandler.hasData()))
				return false;

			if (hasOverlayImage()) {
				return overlayImageHandler.hasData();
			} else {
				return true;
			}
		}
	}

	/**
	 * The flags are reset before any part starts. Parts are started in the order video,
	 * background, overlay. Each part's callback logs the event and forwards to the merge method of
	 * the same kind, passing the caller's callback and ignoring the part's bytes. download reaches
	 * every ImageHandler.prepareAsync unchanged.
	 */
	public void prepare(final Callback callback, final boolean download) {
		// Reset local state
		isPreparing = true;
		startNotified = false;
		cancelled = false;
		finished = false;
		error = null;

		Callback<byte[]> backgroundCallback = new Callback<byte[]>() {
			@Override
			public void onCancel() {
				MessageFormatter.logMessage(
						MessageFormatter.newMessage("Canceled preparing background image: ").append(PromoCreativeHandler.this.data.id)
								.append(" - ").append(PromoCreativeHandler.this.data.backgroundImageUrl)
								.append(" - "), PromoCreativeHandler.this.data.videoUrl, PromoCreativeHandler.class.getSimpleName());
				PromoCreativeHandler.this.cancel(callback);
			}

			@Override
			public void onError(Exception exception) {
				DebugLog.logError(
						PromoCreativeHandler.class.getSimpleName(),
						MessageFormatter.newMessage("Error preparing background image: ").append(PromoCreativeHandler.this.data.id)
								.append(" - ").append(PromoCreativeHandler.this.data.backgroundImageUrl)
								.append(" - ").append(PromoCreativeHandler.this.data.videoUrl).toString(),
						exception);
				PromoCreativeHandler.this.failPreparation(callback, exception);
			}

			@Override
			public void onFinish(byte[] data) {
				MessageFormatter.logMessage(
						MessageFormatter.newMessage("Finished preparing background image: ").append(PromoCreativeHandler.this.data.id)
								.append(" - ").append(PromoCreativeHandler.this.data.backgroundImageUrl)
								.append(" - "), PromoCreativeHandler.this.data.videoUrl, PromoCreativeHandler.class.getSimpleName());
				PromoCreativeHandler.this.finishPreparation(callback);
			}

			@Override
			public void onStart() {
				MessageFormatter.logMessage(
						MessageFormatter.newMessage("Started preparing background image: ").append(PromoCreativeHandler.this.data.id)
								.append(" - ").append(PromoCreativeHandler.this.data.backgroundImageUrl)
								.append(" - "), PromoCreativeHandler.this.data.videoUrl, PromoCreativeHandler.class.getSimpleName());
				PromoCreativeHandler.this.notifyStart(callback);
			}
		};

		if (hasVideo()) {
			Callback<byte[]> videoCallback = new Callback<byte[]>() {
				@Override
				public void onCancel() {
					MessageFormatter.logMessage(MessageFormatter.newMessage("Canceled preparing video: ").append(
							PromoCreativeHandler.this.data.id).append(" - "), PromoCreativeHandler.this.data.videoUrl,
							PromoCreativeHandler.class.getSimpleName());
					PromoCreativeHandler.this.cancel(callback);
				}

				@Override
				public void onError(Exception exception) {
					DebugLog.logError(
							PromoCreativeHandler.class.getSimpleName(),
							MessageFormatter.newMessage("Error preparing video: ").append(PromoCreativeHandler.this.data.id)
									.append(" - ").append(PromoCreativeHandler.this.data.videoUrl).toString(),
							exception);
					PromoCreativeHandler.this.failPreparation(callback, exception);
				}

				@Override
				public void onFinish(byte[] data) {
					MessageFormatter.logMessage(MessageFormatter.newMessage("Finished preparing video: ").append(
							PromoCreativeHandler.this.data.id).append(" - "), PromoCreativeHandler.this.data.videoUrl,
							PromoCreativeHandler.class.getSimpleName());
					PromoCreativeHandler.this.finishPreparation(callback);
				}

				@Override
				public void onStart() {
					MessageFormatter.logMessage(MessageFormatter.newMessage("Started preparing video: ").append(
							PromoCreativeHandler.this.data.id).append(" - "), PromoCreativeHandler.this.data.videoUrl,
							PromoCreativeHandler.class.getSimpleName());
					PromoCreativeHandler.this.notifyStart(callback);
				}
			};
			videoHandler.prepareAsync(videoCallback, download);
		}

		backgroundImageHandler.prepareAsync(backgroundCallback, download);


		if (hasOverlayImage()) {
			Callback<byte[]> overlayCallback = new Callback<byte[]>() {
				@Override
				public void onCancel() {
					MessageFormatter.logMessage(
							MessageFormatter.newMessage("Canceled preparing overlay image: ").append(PromoCreativeHandler.this.data.id)
									.append(" - "), PromoCreativeHandler.this.data.overlayImageUrl,
							PromoCreativeHandler.class.getSimpleName());
					PromoCreativeHandler.this.cancel(callback);
				}

				@Override
				public void onError(Exception exception) {
					DebugLog.logFailure(
							PromoCreativeHandler.class.getSimpleName(),
							MessageFormatter.newMessage("Error preparing overlay image: ").append(PromoCreativeHandler.this.data.id)
									.append(" - ").append(PromoCreativeHandler.this.data.overlayImageUrl).toString(),
							exception);
					PromoCreativeHandler.this.failPreparation(callback, exception);
				}

				@Override
				public void onFinish(byte[] data) {
					MessageFormatter.logMessage(MessageFormatter.newMessage("Finished preparing overlay image: ").append(
							PromoCreativeHandler.this.data.id).append(" - "), PromoCreativeHandler.this.data.overlayImageUrl,
							PromoCreativeHandler.class.getSimpleName());
					PromoCreativeHandler.this.finishPreparation(callback);
				}

				@Override
				public void onStart() {
					MessageFormatter.logMessage(MessageFormatter.newMessage("Started preparing overlay image: ").append(
							PromoCreativeHandler.this.data.id).append(" - "), PromoCreativeHandler.this.data.overlayImageUrl,
							PromoCreativeHandler.class.getSimpleName());
					PromoCreativeHandler.this.notifyStart(callback);
				}
			};
			overlayImageHandler.prepareAsync(overlayCallback, download);
		}
	}

	public boolean hasOverlayImage() {
		return this.overlayImageHandler != null;
	}

	public boolean hasVideo() {
		return this.videoHandler != null;
	}

	@Override
	public String toString() {
		// IsPreparing is printed as false once isDone holds, whatever the flag says.
		return String.format("[%s: CreativeData=%s, ShouldUseOverlayImage=%b, IsPreparing=%b, IsDone=%b, IsReady=%b]",
				PromoCreativeHandler.class.getSimpleName(), data, hasOverlayImage(), (isDone() ? false : isPreparing),
				isDone(), (isReady()));
	}
}
