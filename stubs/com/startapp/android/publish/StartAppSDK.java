// Stand-in for StartApp's SDK, which is not served here: it serves no ads and logs what it is asked.
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {

  /**
   * Only logs. returnAds is ignored.
   */
  public static void init(Activity activity, String appId, boolean returnAds) {
    Log.i("StartApp", "init " + appId);
  }

}
