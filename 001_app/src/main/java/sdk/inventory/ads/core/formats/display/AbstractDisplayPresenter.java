/*
 * Presenter base for DisplayAdapter results. It keeps the ad unit it serves and starts shows,
 * passing itself to the adapter as the show callback so the adapter's reports come back here.
 */
package sdk.inventory.ads.core.formats.display;

import android.app.Activity;

import ad.fill.Loader;
import app.ads.display.AbstractAdPresenter;
import app.ads.display.AbstractDisplayStrategy;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.ResultSink;
import app.ads.result.AdUnitResult;
import mobile.ads.inventory.core.AppServices;
import navidad.event.EventJsonBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

public abstract class AbstractDisplayPresenter<T extends AdUnitResult<DisplayAdapter>,
		U extends AbstractDisplayStrategy<T>> extends AbstractAdPresenter<T, U> {

	/**
	 * Fixed at construction and returned by getAdUnits.
	 */
	public final AdUnits adUnits;

	public AbstractDisplayPresenter(
			AdDisplayStrategyProvider<U> strategyFactory,
			ResultSink<T> resultSink,
			Loader scheduler,
			AppServices services,
			EventJsonBuilder eventJsonBuilder,
			AdUnits adUnits) {

		super(strategyFactory, resultSink, scheduler, services, eventJsonBuilder);

		this.adUnits = adUnits;
	}

	@Override
	public AdUnits getAdUnits() {
		return adUnits;
	}

	/**
	 * Show ad on specified activity.
	 *
	 * @param rewardedAd Display adapter.
	 * @param activity Activity on which to show ad UI.
	 */
	public void showRewarded(DisplayAdapter rewardedAd, Activity activity) {
		// onAdWillShow runs before show, so the show is announced before the adapter can report
		// back through this presenter.
		onAdWillShow(rewardedAd);
		rewardedAd.show(activity, this);
	}
}
