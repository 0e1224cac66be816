// Stand-in for StartApp's SDK, which is not served here: it serves no ads and logs what it is asked.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

  /**
   * Only logs and shows no ad.
   */
  public static void showAd(Context context) {
    Log.i("StartApp", "show interstitial");
  }

}
