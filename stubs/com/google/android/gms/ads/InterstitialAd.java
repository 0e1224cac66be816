// Stand-in for AdMob's interstitial, which is not served here: it shows nothing and logs each load
// and show with its ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

  private String adUnitId;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void loadAd(AdRequest adRequest) {
    Log.i("AdMob", "load interstitial " + adUnitId);
  }

  /**
   * Only logs here, whereas AdMob shows the loaded ad.
   */
  public void show() {
    Log.i("AdMob", "show interstitial " + adUnitId);
  }

}
