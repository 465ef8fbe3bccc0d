package com.google.ads;

import android.app.Activity;
import android.view.View;

/** Stand-in for the ad service's banner: an empty view that shows no ad and calls nothing. */
public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * Empty here, whereas the ad SDK's loadAd requests and shows an ad; the constructor here also
	 * drops the size and unit id.
	 */
	public void loadAd(AdRequest request) {
	}
}
