// Stand-in for StartApp's banner, which is not served here: a 50dp view that shows the network's name.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {

  /**
   * Fixed 50dp, and it loads no real ad.
   */
  public Banner(Context context) {
    super(context);
    setHeight((int) (50 * getResources().getDisplayMetrics().density));
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.rgb(255, 224, 178));
    setTextColor(Color.BLACK);
    setText("StartApp");
    Log.i("StartApp", "load banner");
  }

}
