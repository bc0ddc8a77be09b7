/*
 * Drives the interstitial's open and close on top of NewsInteraction: opening stops when the
 * superclass refuses, closing marks the manager not ready and resets it, and the first creative is
 * taken from the context's preparer.
 */
package ads.interstitial3;

import app.news.NewsContext;
import app.news.NewsCreativeItem;
import app.news.NewsInteraction;

public class InterstitialAdController extends NewsInteraction {

	public InterstitialAdController() {

	}

	@Override
	public boolean onClose(NewsContext newscontext) {
		boolean flag = super.onClose(newscontext);
		// Requires helper to be an InterstitialNewsManager, otherwise this cast throws
		// ClassCastException before any reset happens.
		InterstitialNewsManager manager = (InterstitialNewsManager)helper;
		manager.setReady(newscontext, false, true);
		helper.reset(false);
		return flag;
	}

	@Override
	public NewsCreativeItem getFirstHandler(NewsContext newscontext) {
		// Throws ClassCastException unless the context's data is an InterstitialAdItem.
		InterstitialAdItem nativeadview =
			(InterstitialAdItem)newscontext.data;
		return newscontext.preparer.creatives.
		get(0);
	}

	@Override
	public boolean onOpen(NewsContext newscontext) {
		boolean flag = super.onOpen(newscontext);
		if(!flag) return false;
		InterstitialNewsManager manager = (InterstitialNewsManager)helper;
		InterstitialAdLoader nativeadloader = (InterstitialAdLoader)
			newscontext;
		return flag;
	}


}
