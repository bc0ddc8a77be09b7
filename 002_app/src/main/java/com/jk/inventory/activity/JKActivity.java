/*
 * Full-screen activity that shows the ad view chosen from the AdBase in its launching intent's
 * "adbase" extra. It blocks the back key. Each time it resumes with an interstitial ad style, it
 * reports a show event to the server.
 */
package com.jk.inventory.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.jk.inventory.View.InterstitialView;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.gdt.GDTSplash;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

public class JKActivity extends Activity {

	public View mView;

	public AdBase adBase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		adBase = (AdBase) intent.getSerializableExtra("adbase");
		// The big-interstitial check comes first, so a big interstitial always gets the big view
		// whatever its advertiser id. Otherwise the advertiser id picks either the GDT splash view
		// or the small interstitial view.
		if(adBase.cscreenType == StringUtils.INTERSTITIAL_BIG){
			mView = InterstitialView.getInstance().getBigInterstitial(this);
		}else {
			if (adBase.advertId == StringUtils.AD_GDT) {
				mView = GDTSplash.getGDTSplash().showSplash(this);
			}else {
				mView = InterstitialView.getInstance().getSmallInterstitial(this);
			}
		}
		setContentView(mView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.d("keyCode = " + keyCode);
		// Back returns false without calling super, so the default handling never runs and back
		// does not close this screen.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();

		// This runs on every resume, so coming back to this screen sends the show event again.
		if(adBase.adStyle == AdType.AD_INTERSTITIAL.getValues()){
			NetManager.getAdManagement(this).sendEventToServer(AdType.AD_INTERSTITIAL, adBase, null, StringUtils.ADEVEN_AD_SHOW);
		}
	}
}
