/*
 * Presenter base for NavidadAdAdapter results. It keeps the ad unit it serves and starts shows: it
 * first announces the show, then hands itself to the adapter as the show callback, so the
 * adapter's close, shown and error reports come back to this presenter.
 */
package ads.navidad.legacy;

import android.app.Activity;

import ads.adapter.NativeAdViewBinder;
import app.ads.display.AbstractAdPresenter;
import app.ads.display.AbstractDisplayStrategy;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.ResultSink;
import app.ads.result.AdUnitResult;
import ad.fill.Loader;
import mobile.ads.inventory.core.AppServices;
import navidad.event.EventJsonBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

public abstract class NavidadAdControllerBase< T extends AdUnitResult<NavidadAdAdapter>, U extends AbstractDisplayStrategy<T>> extends AbstractAdPresenter< T, U> {

	public final AdUnits adUnits;

	public NavidadAdControllerBase(
			AdDisplayStrategyProvider< U> strategyFactory,
			ResultSink< T> resultSink,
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

	public void showViews(AdUnitResult result) {
		// Always reports a show failure for the result's ad unit, with a fixed message.
		onShowFailed(result.adUnit, "No views were passed");
	}

	public void show(NavidadAdAdapter adAdapter, Activity activity, NativeAdViewBinder nativeAdViewBinder) {
		// onAdWillShow runs before showAd2, so the show is announced before the adapter can report
		// back through this callback.
		onAdWillShow(adAdapter);
		adAdapter.showAd2(activity, this, nativeAdViewBinder);
	}
}
