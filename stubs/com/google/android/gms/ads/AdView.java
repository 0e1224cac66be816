// Stand-in for AdMob's banner, which is not served here: a view of the size's height that shows the
// network's name, and logs each load with its ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

  private String adUnitId;

  public AdView(Context context) {
    super(context);
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.rgb(200, 230, 201));
    setTextColor(Color.BLACK);
    setText("AdMob");
  }

  public void setAdSize(AdSize adSize) {
    setHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  /**
   * Only logs here. AdMob's loadAd fetches and shows an ad.
   */
  public void loadAd(AdRequest adRequest) {
    Log.i("AdMob", "load banner " + adUnitId);
  }

}
