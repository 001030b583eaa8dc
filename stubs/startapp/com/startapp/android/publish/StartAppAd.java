// Stand-in for the StartApp ad SDK's interstitial ad: it shows no ads, so each lifecycle call
// does nothing. Only the members that the app calls are present.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
